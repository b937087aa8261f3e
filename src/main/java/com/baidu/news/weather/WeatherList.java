package com.baidu.news.weather;

import java.util.ArrayList;

/**
 * Gson target for the "data" of a weather reply: the days' forecasts and the background image of
 * the city. Field names match the JSON keys.
 */
public class WeatherList {

    private ArrayList<WeatherEntity> weather = new ArrayList<WeatherEntity>();
    private String image;

    public ArrayList<WeatherEntity> getWeather() {
        return weather;
    }

    public String getImage() {
        return image;
    }

    public int size() {
        return weather == null ? 0 : weather.size();
    }

    public void clear() {
        if (weather != null) {
            weather.clear();
        }
    }

    @Override
    public String toString() {
        return "image:" + image + " weather:" + weather;
    }

    /**
     * The forecast of one day; date is yyyy-MM-dd. image is the list's background, copied here
     * before the list is cleared.
     */
    public static class WeatherEntity {
        private String date;
        private String time;
        private String weather;
        private String temperature;
        private Pm25 pm25;
        private String image;

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public Pm25 getPm25() {
            return pm25;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public String toString() {
            return date + " " + time + " " + weather + " " + temperature;
        }
    }

    /**
     * The PM2.5 reading and its level text.
     */
    public static class Pm25 {
        public String value;
        public String level;
    }
}
