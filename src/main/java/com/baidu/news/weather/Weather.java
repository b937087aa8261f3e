/*
 * Holds a weather response as Gson deserializes it in WeatherResponseListener: the errno value
 * kept as a string, and the WeatherList payload that is passed on to the Handler.
 */
package com.baidu.news.weather;

public class Weather {

    private String errno;
    private WeatherList data;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("errno:").append(errno);
        sb.append(" data:").append(data);
        return sb.toString();
    }

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    public WeatherList getData() {
        return data;
    }

    public void setData(WeatherList data) {
        this.data = data;
    }
}
