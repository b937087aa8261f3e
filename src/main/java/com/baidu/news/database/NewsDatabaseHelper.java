/*
 * Owns the single news.db connection, building and upgrading every cache table and exposing the
 * app's storage operations as one-line wrappers. getInstance creates the helper once, and the
 * constructor opens the database right away, so onCreate or onUpgrade runs inside that first open.
 * Each wrapper builds a fresh table object around the shared SQLiteDatabase field and delegates to
 * it. Every table therefore uses one connection. Some writers are synchronized on the helper, and
 * so are serialized against each other but not against the unsynchronized readers.
 */
package com.baidu.news.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.CollectNews;
import com.baidu.news.model.ColumnInfo;
import com.baidu.news.model.DistrictNews;
import com.baidu.news.model.ImageInfo;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.KeyValue;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.model.NewsToken;
import com.baidu.news.model.PicSetList;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.model.SearchTopic;
import com.baidu.news.model.SubjectInfo;
import com.baidu.news.model.SubjectList;
import com.baidu.news.model.TagTopic;
import com.baidu.news.model.Topic;
import com.baidu.news.model.VideoList;
import com.baidu.news.util.AppLog;
import com.baidu.news.weather.WeatherList;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class NewsDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Held in a static field for the life of the process; only the Context from the first
     * getInstance call is ever used.
     */
    private static NewsDatabaseHelper instance = null;
    /**
     * Set by openDatabase, and also by onCreate while the first open is in progress; it stays null
     * if opening failed, and every wrapper then passes that null on to its table object.
     */
    private SQLiteDatabase database = null;

    /**
     * Raising this number makes existing installs run onUpgrade with their stored version; the
     * switch there needs a case for the previous version or those installs get nothing.
     */
    private static final int DATABASE_VERSION = 14;
    private static final String DATABASE_NAME = "news.db";

    private NewsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening eagerly means schema creation or migration happens during getInstance, not on
        // the first query.
        this.openDatabase();
    }

    /**
     * Synchronized so two threads racing on the first call cannot each build a helper with its own
     * connection.
     */
    public static synchronized NewsDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NewsDatabaseHelper(context);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the complete current schema for a fresh install.
        Log.v("DBHelper", "DBHelper onCreate");
        // onCreate runs inside getWritableDatabase before it returns, so the field is filled here
        // first; openDatabase then assigns the same object again.
        this.database = db;
        // One try covers every step, so an exception stops the remaining creations. Because it is
        // swallowed, SQLiteOpenHelper still commits and records version 14, and onUpgrade will not
        // add the skipped tables later.
        try {
            createMainTable(db);
            createSecondaryTable(db);
            createNewsClassTable(db);
            createInfoTopicTable(db);
            createTagTopicTable(db);
            createSearchNewsTable(db);
            createSearchTopicTable(db);
            createCollectNewsTable(db);
            createDistrictNewsTable(db);
            createBeautygirlTopicTable(db);
            createBeautyGirlTable(db);
            createShortNewsVideoTable(db);
            createPicSetTables(db);
            createWeatherTable(db);
            createBeautyChannelTable(db);
            createBannerNewsTable(db);
            createSubjectTable(db);
            createSubjectNewsTable(db);
            createTaskCacheTable(db);
            new LogEntryTable(db).createTable();
            new SubscribeTable(db).createTable();
            new SubscribeSourceTable(db).createTable();
            new SubscribeJournalStore(db).createTable();
            createTopicTable(db);
            new PushHelper(db).createTable();
            new SettingTable(db).createTable();
            new DetailCacheDb(db).createTable();
            new AlbumTable(db).createTable();
            // Fresh installs get the chosen-news table with its token columns in one step;
            // upgraded installs reach the same shape through createTable in the version-11 step
            // plus addTokenColumns in the version-12 step.
            new ChosenNewsDb(db).createTableWithToken();
            createRadioTopicTable(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The private create and drop helpers each wrap one table class, so onCreate and onUpgrade can
     * call the same step by name.
     */
    private void createSearchNewsTable(SQLiteDatabase db) {
        new SearchNewsHelper(db).createTable();
    }

    private void createMainTable(SQLiteDatabase db) {
        new MainTable(db).createTable();
    }

    private void dropMainTable(SQLiteDatabase db) {
        new MainTable(db).dropTable();
    }

    private void createTaskCacheTable(SQLiteDatabase db) {
        new TaskCacheTable(db).createTable();
    }

    private void createSecondaryTable(SQLiteDatabase db) {
        new SecondaryTable(db).createTable();
    }

    private void createNewsClassTable(SQLiteDatabase db) {
        new NewsClassTable(db).createTable();
    }

    private void createShortNewsVideoTable(SQLiteDatabase db) {
        new ShortNewsVideoHelper(db).createTable();
    }

    private void createSearchTopicTable(SQLiteDatabase db) {
        new SearchTopicHelper(db).createTable();
    }

    private void createTopicTable(SQLiteDatabase db) {
        new TopicTable(db).createTable();
    }

    private void createInfoTopicTable(SQLiteDatabase db) {
        new InfoTopicTable(db).createTable();
    }

    private void dropInfoTopicTable(SQLiteDatabase db) {
        new InfoTopicTable(db).dropTable();
    }

    private void createTagTopicTable(SQLiteDatabase db) {
        new TagTopicTable(db).createTable();
    }

    private void createRadioTopicTable(SQLiteDatabase db) {
        new RadioTopicHelper(db).createTable();
    }

    /**
     * Takes the connection as a parameter because it runs during onCreate and onUpgrade.
     */
    private void createCollectNewsTable(SQLiteDatabase database) {
        new CollectNewsDb(database).createTable();
    }

    /**
     * Passes the database both to the constructor and to addMissingColumns; used only in the
     * version-5 upgrade step.
     */
    private void addCollectNewsColumns(SQLiteDatabase db) {
        new CollectNewsDb(db).addMissingColumns(db);
    }

    private void createDistrictNewsTable(SQLiteDatabase database) {
        new DistrictNewsDb(database).createTable();
    }

    private void dropDistrictNewsTable(SQLiteDatabase database) {
        new DistrictNewsDb(database).dropTable();
    }

    /**
     * Two tables are created together for picture sets: covers and page lists.
     */
    private void createPicSetTables(SQLiteDatabase db) {
        new PicSetCoverHelper(db).createTable();
        new PicSetListHelper(db).createTable();
    }

    private void createWeatherTable(SQLiteDatabase db) {
        new WeatherTable(db).createTable();
    }

    private void dropWeatherTable(SQLiteDatabase db) {
        new WeatherTable(db).dropTable();
    }

    private void createBeautyChannelTable(SQLiteDatabase db) {
        new BeautyChannelTable(db).createTable();
    }

    private void createBannerNewsTable(SQLiteDatabase db) {
        new BannerNewsTable(db).createTable();
    }

    private void dropBannerNewsTable(SQLiteDatabase db) {
        new BannerNewsTable(db).dropTable();
    }

    private void createSubjectTable(SQLiteDatabase db) {
        new SubjectHelper(db).createTable();
    }

    private void createSubjectNewsTable(SQLiteDatabase db) {
        new SubjectNewsStore(db).createTable();
    }

    private void createBeautygirlTopicTable(SQLiteDatabase db) {
        new BeautygirlTopicTable(db).createTable();
    }

    private void createBeautyGirlTable(SQLiteDatabase db) {
        new BeautyGirlTable(db).createTable();
    }

    /**
     * Each case falls through into the next, so the old version picks the first step and every
     * later one runs. For example, oldVersion 11 creates the album and chosen-news tables, adds
     * the token columns, then creates the radio topic table and rebuilds the district and weather
     * tables. An unexpected oldVersion falls to default and changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only forward migrations reach the switch; equal or lower versions are ignored here.
        if (oldVersion < newVersion) {
            AppLog.logDetail("DBHelper", "onUpgrade oldVersion = " + oldVersion
                    + ",newVersion = " + newVersion);
            try {
                // each case falls through so that all later upgrade steps are applied
                switch (oldVersion) {
                    case 1:
                        createShortNewsVideoTable(db);
                    case 2:
                        createPicSetTables(db);
                    case 3:
                        createWeatherTable(db);
                        createBeautyChannelTable(db);
                        createBannerNewsTable(db);
                    case 4:
                        // clear main and info topic tables
                        dropMainTable(db);
                        createMainTable(db);
                        dropInfoTopicTable(db);
                        createInfoTopicTable(db);
                        createSecondaryTable(db);
                        createNewsClassTable(db);
                        dropBannerNewsTable(db);
                        createBannerNewsTable(db);
                    case 5:
                        // Installs coming from version 4 have already created these two tables in
                        // the previous case. If createTable cannot run on an existing table, the
                        // SQLException lands in the catch and every later step is skipped.
                        createSecondaryTable(db);
                        createNewsClassTable(db);
                        createCollectNewsTable(db);
                        // Runs after the create call so it covers both a table just made and one
                        // that existed from before, adding whatever columns it lacks.
                        addCollectNewsColumns(db);
                        createDistrictNewsTable(db);
                        createSubjectTable(db);
                        createSubjectNewsTable(db);
                        createSearchNewsTable(db);
                        createSearchTopicTable(db);
                        createTaskCacheTable(db);
                    case 6:
                        new LogEntryTable(db).createTable();
                        new SubscribeTable(db).createTable();
                        new SubscribeSourceTable(db).createTable();
                        new SubscribeJournalStore(db).createTable();
                        createTopicTable(db);
                    case 7:
                        new PushHelper(db).createTable();
                    case 8:
                        new SettingTable(db).createTable();
                    case 9:
                        new DetailCacheDb(db).createTable();
                    case 10:
                        createTagTopicTable(db);
                    case 11:
                        new AlbumTable(db).createTable();
                        new ChosenNewsDb(db).createTable();
                    case 12:
                        new ChosenNewsDb(db).addTokenColumns();
                    case 13:
                        createRadioTopicTable(db);
                        // Versions up to 13 lose their cached district news and weather, because
                        // both tables are dropped and rebuilt.
                        dropDistrictNewsTable(db);
                        createDistrictNewsTable(db);
                        dropWeatherTable(db);
                        createWeatherTable(db);
                        break;
                    default:
                        break;
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * On either failure the field is left null rather than rethrowing, so construction and
     * getInstance always succeed.
     */
    private void openDatabase() {
        try {
            this.database = getWritableDatabase();
        } catch (IllegalStateException ex) {
            this.database = null;
        } catch (SQLiteException ex) {
            this.database = null;
        }
    }

    /**
     * Any exception from close is swallowed; the field keeps pointing at the closed database
     * afterwards.
     */
    public void closeDatabase() {
        if (this.database != null && this.database.isOpen()) {
            try {
                this.database.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Key/value strings go into the short-news video table; removeStringPair and getStringByKey
     * use the same key.
     */
    public void saveStringPair(String key, String value) {
        new ShortNewsVideoHelper(database).insertShortNewsVideo(key, value);
    }

    public void removeStringPair(String key) {
        new ShortNewsVideoHelper(database).deleteShortNewsVideo(key);
    }

    /**
     * Passes videoList through to the table lookup together with the key.
     */
    public String getStringByKey(String key, VideoList videoList) {
        return new ShortNewsVideoHelper(database).queryShortNewsVideoContent(key, videoList);
    }

    public void saveInfoTopic(InfoTopic infoTopic) {
        new InfoTopicTable(this.database).insertInfoTopic(infoTopic);
    }

    public void saveTagTopic(TagTopic tagTopic) {
        new TagTopicTable(database).insertTopic(tagTopic);
    }

    public void saveRadioTopic(RadioTopic radioTopic) {
        new RadioTopicHelper(database).insertRadioTopic(radioTopic);
    }

    public void deleteInfoTopic(InfoTopic infoTopic) {
        new InfoTopicTable(this.database).deleteInfoTopic(infoTopic);
    }

    public void deleteTagTopic(TagTopic tagTopic) {
        new TagTopicTable(database).deleteTopic(tagTopic);
    }

    public void updateRadioTopic(RadioTopic radioTopic) {
        new RadioTopicHelper(database).updateRadioTopic(radioTopic);
    }

    public void updateInfoTopic(InfoTopic infoTopic) {
        new InfoTopicTable(this.database).updateInfoTopic(infoTopic);
    }

    public void updateTagTopic(TagTopic tagTopic) {
        new TagTopicTable(database).updateTopic(tagTopic);
    }

    /**
     * JSONException from parsing stored rows propagates to the caller instead of being caught
     * here.
     */
    public ArrayList<InfoTopic> loadInfoTopics() throws JSONException {
        return new InfoTopicTable(this.database).queryInfoTopics();
    }

    public ArrayList<TagTopic> loadTagTopics() throws JSONException {
        return new TagTopicTable(database).queryTopics();
    }

    public ArrayList<RadioTopic> loadRadioTopics() throws JSONException {
        return new RadioTopicHelper(database).queryRadioTopics();
    }

    public ArrayList<CollectNews> loadCollectNews() {
        return new CollectNewsDb(database).queryAllCollectNews();
    }

    public void saveCollectNews(CollectNews collectNews) {
        new CollectNewsDb(database).insertCollectNews(collectNews);
    }

    /**
     * Bulk insert for favourites in one call to the collect-news table, instead of one call per
     * item.
     */
    public void saveCollectNewsList(ArrayList<CollectNews> list) {
        new CollectNewsDb(database).insertCollectNewsList(list);
    }

    public void deleteCollectNews(CollectNews collectNews) {
        new CollectNewsDb(database).updateCollectNews(collectNews);
    }

    public void updateCollectNews(CollectNews collectNews) {
        new CollectNewsDb(database).deleteCollectNews(collectNews);
    }

    public void clearCollectNews() {
        new CollectNewsDb(database).deleteAllCollectNews();
    }

    public void saveNewsClass(NewsClass newsClass) {
        new NewsClassTable(this.database).insertNewsClass(newsClass);
    }

    public void deleteNewsClass(NewsClass newsClass) {
        new NewsClassTable(this.database).deleteNewsClass(newsClass);
    }

    public ArrayList<NewsClass> loadNewsClasses() throws JSONException {
        return new NewsClassTable(this.database).queryNewsClasses();
    }

    /**
     * Channel news lists are stored in the district news table keyed by channelID.
     */
    public ArrayList<News> loadNewsList(String channelID) {
        return new DistrictNewsDb(database).queryDistrictNews(channelID);
    }

    /**
     * Save and delete for a channel are serialized on the helper; loadNewsList is not synchronized
     * and can run during a save.
     */
    public synchronized void saveNewsList(String channelID, ArrayList<News> list) {
        new DistrictNewsDb(database).saveDistrictNews(channelID, list);
    }

    public synchronized void deleteNewsList(String channelID) {
        new DistrictNewsDb(database).deleteDistrictNews(channelID);
    }

    /**
     * Tag entries are kept in the beautygirl topic table, and the entry groups below in the
     * beautygirl table keyed by tagID.
     */
    public void saveTagEntry(KeyValue picTag) {
        new BeautygirlTopicTable(database).insertTopic(picTag);
    }

    public ArrayList<KeyValue> loadTagEntries() {
        return new BeautygirlTopicTable(database).queryTopics();
    }

    public ArrayList<ImageInfo2> loadEntryGroup(String tagID) {
        return new BeautyGirlTable(database).queryGirls(tagID);
    }

    public void saveEntryGroup(String tagID, ArrayList<ImageInfo2> picList) {
        new BeautyGirlTable(database).insertGirls(tagID, picList);
    }

    public void deleteEntryGroup(String tagID) {

        new BeautyGirlTable(database).deleteGirls(tagID);
    }

    /**
     * The static instance field keeps the helper reachable, so this runs only if the helper is
     * ever collected; it calls closeDatabase, which swallows close failures.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        closeDatabase();
    }

    /**
     * Sub-topic covers for a topic are stored in the pic-set cover table; the load and count
     * methods below read the same rows by topicID.
     */
    public void saveSubTopics(String topicID, ArrayList<ImageInfo> subTopics) {
        new PicSetCoverHelper(database).savePicSetCovers(topicID, subTopics);
    }

    public ArrayList<ImageInfo> loadSubTopics(String topicID) {
        return new PicSetCoverHelper(database).queryPicSetCovers(topicID);
    }

    /**
     * Delegates to queryPackageFlags on the cover table for one page of the topic.
     */
    public ArrayList<String> loadIdsByPage(String topicID, int pageNo) {
        return new PicSetCoverHelper(database).queryPackageFlags(topicID, pageNo);
    }

    public int countSubTopics(String topicID) {
        return new PicSetCoverHelper(database).countPicSetCovers(topicID);
    }

    public int countTopicItems(String topicID) {
        return new PicSetCoverHelper(database).deletePicSetCovers(topicID);
    }

    /**
     * Page records are raw strings keyed in the pic-set list table; loadPageRecord returns them as
     * a PicSetList.
     */
    public void savePageRecord(String key, String record) {
        new PicSetListHelper(database).savePicSetList(key, record);
    }

    public PicSetList loadPageRecord(String key) {
        return new PicSetListHelper(database).queryPicSetList(key);
    }

    /**
     * The third argument goes into the weather table alongside the record; loadWeather reads by
     * key with today's value passed along.
     */
    public void saveWeatherRecord(String key, String record, String reserve) {
        new WeatherTable(database).saveWeather(key, record, reserve);
    }

    public WeatherList loadWeather(String key, String today) {
        return new WeatherTable(database).loadWeather(key, today);
    }

    public ArrayList<BannerItem> loadTopicGroup(String topicID) {
        return new BannerNewsTable(database).queryBanners(topicID);
    }

    /**
     * Banner saves and deletes for a topic are serialized; loadTopicGroup is not.
     */
    public synchronized void saveTopicGroup(ArrayList<BannerItem> banners, String topicID) {
        new BannerNewsTable(database).insertBanners(banners, topicID);
    }

    public synchronized void deleteTopicGroup(String topicID) {
        new BannerNewsTable(database).deleteBanners(topicID);
    }

    public SubjectInfo loadSubjectInfo(String subjectID) {
        return new SubjectHelper(database).querySubjectById(subjectID);
    }

    /**
     * Stores the subject under subjectID together with its sids string.
     */
    public synchronized void saveSubjectInfo(SubjectInfo subject, String subjectID, String sids) {
        new SubjectHelper(database).saveSubject(subject, subjectID, sids);
    }

    public News loadNewsById(String id) {
        return new SubjectNewsStore(database).queryNewsByNid(id);
    }

    /**
     * Single news items are cached by id in the subject news store; loadNewsById reads them back.
     */
    public synchronized void saveNewsById(String id, News news) {
        new SubjectNewsStore(database).saveNews(id, news);
    }

    /**
     * Search records are written into the task cache table, not the search news table.
     */
    public void saveSearchRecord(String queryText, String reserve) {
        new TaskCacheTable(database).insertCache(queryText, reserve);
    }

    public void saveSearchTopic(SearchTopic searchTopic) {
        new SearchTopicHelper(database).insertSearchTopic(searchTopic);
    }

    public void deleteSearchTopic(SearchTopic searchTopic) {
        new SearchTopicHelper(database).updateSearchTopic(searchTopic);
    }

    public ArrayList<SearchTopic> loadSearchTopics() throws JSONException {
        return new SearchTopicHelper(database).querySearchTopics();
    }

    /**
     * Updates the search news table with the given news item.
     */
    public void saveNewsHistory(News news) {
        new SearchNewsHelper(database).updateSearchNews(news);
    }


    public void saveTopic(Topic topic) {
        new TopicTable(database).insertTopic(topic);
    }

    public void deleteTopic(Topic topic) {
        new TopicTable(database).updateTopic(topic);
    }

    public ArrayList<Topic> loadTopics() throws JSONException {
        return new TopicTable(database).queryTopics();
    }

    /**
     * Settings are text values by key; saveSetting also stores a timestamp, and clearSettings
     * empties the table.
     */
    public String loadSetting(String key) {
        return new SettingTable(database).querySetting(key);
    }

    public void saveSetting(String key, String setting, long timestamp) {
        new SettingTable(database).insertSetting(key, setting, timestamp);
    }

    public void clearSettings() {
        new SettingTable(database).clear();
    }

    /**
     * Returns every entry in the detail cache table as pairs; savePair writes into that same table
     * with url as the first field.
     */
    public ArrayList<Pair<String, String>> loadPairs() {
        return new DetailCacheDb(database).loadAllDetails();
    }

    public void savePair(String url, String detail) {
        new DetailCacheDb(database).saveDetail(url, detail);
    }

    public String loadLogEntry(String key) {
        return new LogEntryTable(database).queryLogEntry(key);
    }

    public void saveLogEntry(String key, String entryText) {
        new LogEntryTable(database).insertLogEntry(key, entryText);
    }

    /**
     * Bulk pairs go into the log entry table, the store used by the other log methods below, not
     * the detail cache that loadPairs reads.
     */
    public void savePairs(ArrayList<Pair<String, String>> pairs) {
        new LogEntryTable(database).insertPairs(pairs);
    }

    public void deleteLogEntry(String key) {
        new LogEntryTable(database).deleteLogEntry(key);
    }

    public void deleteLogEntries(ArrayList<String> ids) {
        new LogEntryTable(database).deleteLogEntries(ids);
    }

    /**
     * Returns a News rebuilt from the stored JSON when the row's type is "news", and null for
     * other types or a missing did.
     */
    public Object loadObject(String key) {
        return new SubscribeTable(database).querySubscribe(key);
    }

    /**
     * Writes or replaces the subscribe row whose key is did; calls with a null did or data store
     * nothing.
     */
    public void saveSubscribeData(String sid, String jid, String did, String type, String ts, String data) {
        SubscribeTable table = new SubscribeTable(this.database);
        table.saveSubscribe(sid, jid, did, type, ts, data);
    }

    public ColumnInfo loadBookRecord(String key) {
        return new SubscribeSourceTable(database).querySubscribe(key);
    }

    /**
     * Passes true as the final flag to the subscribe source table and returns its boolean result.
     */
    public boolean saveBookRecord(String sid, String reserve, String data) {
        return new SubscribeSourceTable(database).saveSubscribe(sid, reserve, data, true);
    }

    /**
     * Journal lookups go either by the sid and jid pair or, in the next method, by sid alone for
     * the latest entry.
     */
    public SubjectList loadTabRecord(String sid, String jid) {
        return new SubscribeJournalStore(database).queryByIds(sid, jid);
    }

    public SubjectList loadTabRecordByKey(String key) {
        return new SubscribeJournalStore(database).queryLatestBySid(key);
    }

    public synchronized void saveTabRecord(String sid, String jid, String reserve, String data) {
        new SubscribeJournalStore(database).saveJournal(sid, jid, reserve, data);
    }

    /**
     * History news is read from the push table, which saveHistoryNews fills under the helper's
     * lock and clearHistoryNews empties.
     */
    public ArrayList<News> loadHistoryNews() {
        return new PushHelper(database).queryAllPushNews();
    }

    public synchronized void saveHistoryNews(String nid, String bodyPacket, String setting, long timestamp) {
        new PushHelper(database).savePush(nid, bodyPacket, setting, timestamp);
    }

    public void clearHistoryNews() {
        new PushHelper(database).clearPush();
    }

    /**
     * Album rows are removed by id in two forms: the whole album or a single item.
     */
    public void deleteAlbum(String id) {
        new AlbumTable(database).deleteAlbum(id);
    }

    public void deleteAlbumItem(String id) {
        new AlbumTable(database).deleteAlbumItem(id);
    }

    public synchronized void clearAlbums() {
        new AlbumTable(database).clearAlbums();
    }

    public int[] loadAlbumIds(String id) {
        return new AlbumTable(database).queryAlbumIds(id);
    }

    /**
     * Trims the chosen-news table through deleteExceedData.
     */
    public synchronized void clearFavorites() {
        new ChosenNewsDb(database).deleteExceedData();
    }

    public synchronized void saveFavorites(ArrayList<News> list) {
        ChosenNewsDb chosenNewsDb = new ChosenNewsDb(database);
        chosenNewsDb.insertChosenNews(list);
    }

    /**
     * Pages the chosen-news table from baseTime with a row limit; the reserve argument is passed
     * along unchanged.
     */
    public ArrayList<News> loadFavorites(String baseTime, String reserve, int limit) {
        return new ChosenNewsDb(database).queryChosenNews(baseTime, reserve, limit);
    }

    public String loadFavoriteKey() {
        return new ChosenNewsDb(database).queryNewestPullTime();
    }

    /**
     * Answers through hasMoreLocalNews on the chosen-news table for the given nid.
     */
    public boolean isFavorite(String nid) {
        return new ChosenNewsDb(database).hasMoreLocalNews(nid);
    }

    /**
     * Reads up to limit tokens relative to refTime from the chosen-news table.
     */
    public ArrayList<NewsToken> loadMediaItems(int limit, String refTime) {
        return new ChosenNewsDb(database).queryNewsTokens(limit, refTime);
    }

    /**
     * Loads every district entry at once into a concurrent map so callers can share it across
     * threads.
     */
    public ConcurrentHashMap<String, DistrictNews> loadNewsCache() {
        return new DistrictNewsDb(database).queryAllDistricts();
    }
}
