// Stand-in for the app's backend server (which can't be had): its content and its state.
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's database: the portal content read from the seed file (pages, modules, items,
 * the home page) and the state kept while the server runs (users, session keys, comments, favourites).
 * Each public method answers one request from its parameters with the JSON shape of the bean the app parses
 * (keys as the bean fields are spelled); {@link BackendServer} routes to them.
 */
final class BackendData {

    private static final String PAGE_HOST = "http://www.news-portal.example";
    private static final String SESSION_ERROR = "session key missing or expired";

    // ---- seed file shapes ----
    static class User {
        int UserId;
        String Phone, Password, UserName;
    }

    static class Page {
        int PageID;
        String PageName, Pic;
        boolean Topic;
        List<Integer> Modules;
    }

    static class Module {
        int ModuleID;
        String ModuleName, Type, Pic; // Type: article, audio, vedio, audioalbum, vedioalbum, live, service
    }

    static class Episode {
        String Name, Media;
    }

    static class Item {
        int ItemID, ModuleID, LiveType;
        String Title, Content, Date, Pic;
        String Media;            // audio / vedio items
        List<Episode> Episodes;  // albums
        String LiveUrl, Start, End; // live
        String LinkUrl;          // service links
    }

    static class Comment {
        int ModuleID, ItemID;
        String UserName, MessageText, CreateDate;
    }

    static class Favourite {
        int UserId, ModuleID, ItemID;
        String Title, Type;
    }

    static class Version {
        int VersionNo;
        String VersionName, VersionPath;
    }

    static class Home {
        List<Integer> RollPics;
        int articels;
        Version Version;
    }

    static class Seed {
        List<User> users;
        List<Page> pages;
        List<Module> modules;
        List<Item> items;
        Home home;
        List<Comment> comments;
        List<Favourite> collections;
    }

    private final Seed mSeed;
    private final Map<Integer, Module> mModules = new HashMap<>();
    private final Map<Integer, Item> mItems = new HashMap<>();
    private final Map<String, Integer> mSessions = new HashMap<>(); // key -> UserId, 0 = anonymous
    private final SecureRandom mRandom = new SecureRandom();

    BackendData(File seedFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8)) {
            mSeed = new Gson().fromJson(reader, Seed.class);
        }
        for (Module module : mSeed.modules) mModules.put(module.ModuleID, module);
        for (Item item : mSeed.items) mItems.put(item.ItemID, item);
    }

    // ---- content ----

    /** homepage.ashx: banner, article strip and version (HomePageBean). */
    public Object homePage(Map<String, String> p) {
        List<Object> rolls = new ArrayList<>();
        for (int id : mSeed.home.RollPics) {
            Item it = mItems.get(id);
            rolls.add(obj("mk_IID", it.ItemID, "mk_STT", it.Title, "mk_SDT", it.Date, "mk_URL", pageUrl(it),
                    "mk_IMGURL", it.Pic, "mk_IMGTURL", it.Pic));
        }
        return obj("RollPics", obj("mk_CT", rolls.size(), "mk_IC", rolls.size(), "mk_Contents", rolls),
                "articels", textList(mSeed.home.articels, 1, 10),
                "Version", mSeed.home.Version);
    }

    /** ModulesInpage.ashx?pid (BunchPlantingBean / NewsManagerBean). */
    public Object modulesInPage(Map<String, String> p) {
        int pid = num(p, "pid", 0);
        Page page = null;
        for (Page candidate : mSeed.pages) if (candidate.PageID == pid) page = candidate;
        List<Object> modules = new ArrayList<>();
        if (page != null) {
            for (int mid : page.Modules) {
                Module m = mModules.get(mid);
                modules.add(obj("ModuleID", m.ModuleID, "ModuleName", m.ModuleName, "PageBackGroundPic", m.Pic, "Type", m.Type));
            }
        }
        return obj("PageID", pid, "PageName", page == null ? "" : page.PageName, "ModulesInPage", modules);
    }

    /** amlist.ashx?mid&pn&cnt (TextListBean). */
    public Object textList(Map<String, String> p) {
        return textList(num(p, "mid", 0), num(p, "pn", 1), num(p, "cnt", 20));
    }

    private Object textList(int mid, int pn, int cnt) {
        List<Item> all = itemsOf(mid);
        List<Object> list = new ArrayList<>();
        for (Item it : page(all, pn, cnt)) {
            list.add(obj("mk_MID", it.ModuleID, "mk_IID", it.ItemID, "mk_STT", it.Title, "mk_SDT", it.Date,
                    "mk_URL", pageUrl(it), "mk_FacePicUrl", it.Pic));
        }
        Module m = mModules.get(mid);
        return obj("mk_MID", mid, "mk_MNM", m == null ? "" : m.ModuleName, "mk_PN", pn, "mk_PC", pageCount(all.size(), cnt),
                "mk_CNT", all.size(), "mk_Contents", list);
    }

    /** MediaMore.ashx / MediasMore.ashx?mid&pn&pageSize (VideoAudioListBean): media items or albums. */
    public Object mediaList(Map<String, String> p) {
        int mid = num(p, "mid", 0), pn = num(p, "pn", 1), size = num(p, "pageSize", 20);
        List<Item> all = itemsOf(mid);
        List<Object> list = new ArrayList<>();
        for (Item it : page(all, pn, size)) {
            String type = typeOf(it), query = "?iid=" + it.ItemID + "&mid=" + it.ModuleID;
            list.add(obj("m_ModuleID", it.ModuleID, "m_ItemID", it.ItemID, "m_Title", it.Title, "c_Title", it.Title,
                    "m_CreateDate", it.Date, "m_Album_Face", it.Pic, "m_Vedio_Face", it.Pic,
                    "audio_Path", "audio".equals(type) ? it.Media : "", "vedio_Path", "vedio".equals(type) ? it.Media : "",
                    "collect_AudioUrl", "http://www.media-portal.example/mdls/Media/m_Audioplay.aspx" + query,
                    "collect_VedioUrl", "http://www.media-portal.example/mdls/Media/m_VedioPlay.aspx" + query));
        }
        Module m = mModules.get(mid);
        return obj("m_ModuleID", mid, "m_ModuleTitle", m == null ? "" : m.ModuleName, "m_PerPageCount", size,
                "m_PageNumber", pn, "m_RecCnt", all.size(), "m_ActualCount", list.size(), "m_Contents", list);
    }

    /** ListOfCollectNum.ashx?id (DemandDetailsBean): an album and its episodes. */
    public Object album(Map<String, String> p) {
        int id = num(p, "id", 0);
        Item it = mItems.get(id);
        if (it == null) {
            return obj("ModuleID", 0, "ItemID", id, "Title", "", "totalNum", 0, "collection_Contents", new ArrayList<>());
        }
        boolean audio = !"vedioalbum".equals(typeOf(it));
        List<Object> episodes = new ArrayList<>();
        List<Episode> source = it.Episodes == null ? Collections.<Episode>emptyList() : it.Episodes;
        for (int i = 0; i < source.size(); i++) {
            Episode e = source.get(i);
            episodes.add(obj("collect_ModuleID", it.ModuleID, "collect_ItemID", it.ItemID, "collect_Index", i + 1,
                    "fileName", e.Name, "lyric", "",
                    "collect_AudioPah", audio ? e.Media : "", "collect_AudioUrl", audio ? e.Media : "",
                    "collect_VedioPath", audio ? "" : e.Media, "collect_VedioUrl", audio ? "" : e.Media));
        }
        return obj("ModuleID", it.ModuleID, "ItemID", it.ItemID, "Title", it.Title, "c_Title", it.Title,
                "FaceImageUrl", it.Pic, "m_ModuleMediaType", audio ? 0 : 1, "totalNum", episodes.size(),
                "collection_Contents", episodes);
    }

    /** aminfo.ashx / audioinfo.ashx?id (NewsDetailsBean). */
    public Object details(Map<String, String> p) {
        int id = num(p, "id", 0);
        Item it = mItems.get(id);
        if (it == null) return obj("Code", "0", "Message", "no item " + id, "ItemID", id, "Title", "", "MediaUrl", "");
        return obj("ModuleID", it.ModuleID, "ItemID", it.ItemID, "Title", it.Title, "c_Title", it.Title,
                "Content", it.Content, "DateTime", it.Date, "MediaUrl", it.Media == null ? "" : it.Media, "FaceImageUrl", it.Pic);
    }

    /** broadcast/GetList.ashx?mid&type&pn&pageSize (LiveBroadcastBean). */
    public Object liveList(Map<String, String> p) {
        int mid = num(p, "mid", 0), type = num(p, "type", -1);
        List<Item> all = new ArrayList<>();
        for (Item it : itemsOf(mid)) if (type < 0 || it.LiveType == type) all.add(it);
        List<Object> list = new ArrayList<>();
        for (Item it : page(all, num(p, "pn", 1), num(p, "pageSize", 10))) list.add(liveBean(it));
        return obj("ModuleID", mid, "LiveType", type, "m_Contents", list);
    }

    /** broadcast/getsingle.ashx?id: one LiveBean at top level. */
    public Object liveSingle(Map<String, String> p) {
        int id = num(p, "id", 0);
        Item it = mItems.get(id);
        return it == null ? obj("Code", "0", "Message", "no item " + id, "ItemID", id, "Title", "") : liveBean(it);
    }

    private Object liveBean(Item it) {
        return obj("ModuleID", it.ModuleID, "ItemID", it.ItemID, "Title", it.Title, "Description", it.Content,
                "FaceImageUrl", it.Pic, "LiveType", it.LiveType, "LiveStartTime", it.Start, "LiveEndTime", it.End,
                "LiveUrl", it.LiveUrl);
    }

    /** EnhancedLinks/GetList.ashx?mid&pagesize (ServiceBean). */
    public Object links(Map<String, String> p) {
        int mid = num(p, "mid", 0), size = num(p, "pagesize", 10000);
        List<Object> list = new ArrayList<>();
        for (Item it : page(itemsOf(mid), num(p, "pn", 1), size)) {
            list.add(obj("ModuleID", it.ModuleID, "ItemID", it.ItemID, "Title", it.Title, "Description", it.Content,
                    "LinkUrl", it.LinkUrl, "FaceImageUrl", it.Pic));
        }
        return obj("ModuleID", mid, "PageSize", size, "m_Contents", list);
    }

    /** artpages/GetTopics.ashx?pageSize&Offset (SpecialModuleBean): the topic pages. */
    public Object topics(Map<String, String> p) {
        List<Page> all = new ArrayList<>();
        for (Page page : mSeed.pages) if (page.Topic) all.add(page);
        int offset = Math.max(0, num(p, "Offset", 0)), size = num(p, "pageSize", 1000);
        List<Object> list = new ArrayList<>();
        for (int i = offset; i < all.size() && i < offset + size; i++) {
            Page page = all.get(i);
            list.add(obj("PageName", page.PageName, "PageID", page.PageID, "PageBackGroundPic", page.Pic));
        }
        return obj("Count", all.size(), "m_Contents", list);
    }

    /** search.ashx?sword&cnt&pn: titles containing the word. */
    public Object search(Map<String, String> p) {
        String word = str(p, "sword");
        int pn = num(p, "pn", 1), cnt = num(p, "cnt", 20);
        List<Item> hits = new ArrayList<>();
        for (Item it : mSeed.items) {
            if (!word.isEmpty() && it.Title.contains(word) && !"service".equals(typeOf(it))) hits.add(it);
        }
        List<Object> list = new ArrayList<>();
        for (Item it : page(hits, pn, cnt)) {
            String type = typeOf(it);
            if ("live".equals(type)) type = it.LiveType == 1 ? "audiolive" : "vediolive";
            list.add(obj("mk_MID", it.ModuleID, "mk_IID", it.ItemID, "mk_STT", it.Title, "mk_MTT", it.Title,
                    "mk_SDT", it.Date, "mk_URL", pageUrl(it), "mk_MURL", it.Media, "Type", type));
        }
        return obj("sword", word, "mk_PN", pn, "mk_PC", pageCount(hits.size(), cnt), "mk_CNT", hits.size(), "mk_Contents", list);
    }

    /** The WebView pages (m_amview, m_Audioplay, m_VedioPlay, M_*Collection ?iid&mid): the item as HTML. */
    public String page(Map<String, String> p) {
        Item it = mItems.get(num(p, "iid", 0));
        if (it == null) return null;
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(escape(it.Title))
                .append("</title></head><body><h3>").append(escape(it.Title)).append("</h3><p>").append(escape(it.Date))
                .append("</p><p>").append(escape(it.Content)).append("</p>");
        if (it.Episodes != null) {
            html.append("<ol>");
            for (Episode e : it.Episodes) html.append("<li>").append(escape(e.Name)).append("</li>");
            html.append("</ol>");
        }
        return html.append("</body></html>").toString();
    }

    // ---- accounts ----

    /** AnonymousLogin: a fresh session key (SessionKeyBean), good for registering. */
    public Object anonymousLogin(Map<String, String> p) {
        return obj("SessionKey", newSession(0), "Ip", str(p, "ip"));
    }

    /** UserRegistration?sessionKey, form Phone, Password, UserName. */
    public Object register(Map<String, String> p) {
        if (!mSessions.containsKey(str(p, "sessionKey"))) return result("0", SESSION_ERROR);
        String phone = str(p, "Phone"), password = str(p, "Password"), name = str(p, "UserName");
        if (phone.isEmpty() || password.isEmpty() || name.isEmpty()) return result("0", "phone, password and user name are required");
        if (userByPhone(phone) != null) return result("0", "phone number already registered");
        User user = new User();
        for (User u : mSeed.users) user.UserId = Math.max(user.UserId, u.UserId);
        user.UserId++;
        user.Phone = phone;
        user.Password = password;
        user.UserName = name;
        mSeed.users.add(user);
        return result("1", "registered");
    }

    /** login?phone&hashedPassword (the app sends the plain password): LoginBean with a new session key. */
    public Object login(Map<String, String> p) {
        User user = userByPhone(str(p, "phone"));
        if (user == null || !user.Password.equals(str(p, "hashedPassword"))) return result("0", "wrong phone number or password");
        return obj("Code", "1", "Message", "ok", "Result", obj("SessionKey", newSession(user.UserId), "UserId", user.UserId));
    }

    /** logout?phone: ends every session of that user. */
    public Object logout(Map<String, String> p) {
        User user = userByPhone(str(p, "phone"));
        if (user == null) return result("0", "unknown phone number");
        mSessions.values().removeIf(id -> id == user.UserId);
        return result("1", "logged out");
    }

    /** UpdateUserPassWord?sessionKey&Phone&OldPassword&NewPassword. */
    public Object changePassword(Map<String, String> p) {
        User user = sessionUser(p);
        if (user == null || !user.Phone.equals(str(p, "Phone"))) return result("0", SESSION_ERROR);
        if (!user.Password.equals(str(p, "OldPassword"))) return result("0", "wrong old password");
        if (str(p, "NewPassword").isEmpty()) return result("0", "new password is empty");
        user.Password = str(p, "NewPassword");
        return result("1", "password changed");
    }

    // ---- comments ----

    /** AddMessage?sessionKey, form MessageText, UserId, ModuleID, ItemID, CreateDate. */
    public Object addMessage(Map<String, String> p) {
        User user = sessionUser(p);
        if (user == null) return result("0", SESSION_ERROR);
        if (str(p, "MessageText").trim().isEmpty()) return result("0", "comment is empty");
        Comment c = new Comment();
        c.ModuleID = num(p, "ModuleID", 0);
        c.ItemID = num(p, "ItemID", 0);
        c.UserName = user.UserName;
        c.MessageText = str(p, "MessageText");
        c.CreateDate = str(p, "CreateDate").isEmpty() ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : str(p, "CreateDate");
        mSeed.comments.add(c);
        return result("1", "comment added");
    }

    /** GetMessages?ModuleID&ItemID: the item's comments, newest first (CommentGetBean). */
    public Object getMessages(Map<String, String> p) {
        int mid = num(p, "ModuleID", 0), iid = num(p, "ItemID", 0);
        List<Object> list = new ArrayList<>();
        for (int i = mSeed.comments.size() - 1; i >= 0; i--) {
            Comment c = mSeed.comments.get(i);
            if (c.ModuleID == mid && c.ItemID == iid) {
                list.add(obj("UserName", c.UserName, "MessageText", c.MessageText, "CreateDate", c.CreateDate));
            }
        }
        return obj("Code", "1", "Message", "", "Result", list);
    }

    // ---- favourites, keyed by UserId + ModuleID + ItemID + Type; the session must belong to UserId ----

    public Object checkCollection(Map<String, String> p) {
        if (owner(p, "UserId") == null) return obj("Code", "0", "Message", SESSION_ERROR, "Result", false);
        return obj("Code", "1", "Message", "", "Result", findFavourite(p) != null);
    }

    public Object addCollection(Map<String, String> p) {
        if (owner(p, "UserId") == null) return obj("Code", "0", "Message", SESSION_ERROR, "Result", false);
        if (findFavourite(p) == null) {
            Favourite f = new Favourite();
            f.UserId = num(p, "UserId", 0);
            f.ModuleID = num(p, "ModuleID", 0);
            f.ItemID = num(p, "ItemID", 0);
            f.Type = str(p, "Type");
            Item it = mItems.get(f.ItemID);
            // the live broadcast list opens its details without a title; the item's own title stands in then
            f.Title = p.containsKey("Title") || it == null ? str(p, "Title") : it.Title;
            mSeed.collections.add(f);
        }
        return obj("Code", "1", "Message", "", "Result", true);
    }

    public Object deleteCollection(Map<String, String> p) {
        if (owner(p, "UserId") == null) return obj("Code", "0", "Message", SESSION_ERROR, "Result", false);
        return obj("Code", "1", "Message", "", "Result", mSeed.collections.remove(findFavourite(p)));
    }

    /** GetCollectionByUserId?sessionKey&id (CollectionBean). */
    public Object collectionList(Map<String, String> p) {
        User user = owner(p, "id");
        List<Object> list = new ArrayList<>();
        if (user == null) return obj("Code", "0", "Message", SESSION_ERROR, "Result", list);
        for (Favourite f : mSeed.collections) {
            if (f.UserId == user.UserId) list.add(obj("ItemID", f.ItemID, "ModuleID", f.ModuleID, "Title", f.Title, "Type", f.Type));
        }
        return obj("Code", "1", "Message", "", "Result", list);
    }

    private Favourite findFavourite(Map<String, String> p) {
        for (Favourite f : mSeed.collections) {
            if (f.UserId == num(p, "UserId", 0) && f.ModuleID == num(p, "ModuleID", 0)
                    && f.ItemID == num(p, "ItemID", 0) && f.Type.equals(str(p, "Type"))) return f;
        }
        return null;
    }

    // ---- helpers ----

    private User owner(Map<String, String> p, String idName) {
        User user = sessionUser(p);
        return user != null && user.UserId == num(p, idName, -1) ? user : null;
    }

    private User sessionUser(Map<String, String> p) {
        Integer id = mSessions.get(str(p, "sessionKey"));
        if (id == null) return null;
        for (User u : mSeed.users) if (u.UserId == id) return u;
        return null; // anonymous key
    }

    private User userByPhone(String phone) {
        for (User u : mSeed.users) if (u.Phone.equals(phone)) return u;
        return null;
    }

    private String newSession(int userId) {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) key.append(String.format("%02x", b));
        mSessions.put(key.toString(), userId);
        return key.toString();
    }

    private String typeOf(Item it) {
        Module m = mModules.get(it.ModuleID);
        return m == null ? "" : m.Type;
    }

    private List<Item> itemsOf(int mid) {
        List<Item> list = new ArrayList<>();
        for (Item it : mSeed.items) if (it.ModuleID == mid) list.add(it);
        return list;
    }

    /** The page's absolute URL, with iid and mid as the 3rd and 4th query parts (the home banner reads them so). */
    private String pageUrl(Item it) {
        String type = typeOf(it);
        String path = "audio".equals(type) ? "/mdls/Media/m_AudioPlay.aspx"
                : "vedio".equals(type) ? "/mdls/Media/m_VedioPlay.aspx"
                : "audioalbum".equals(type) ? "/mdls/Medias/M_AudioCollection.aspx"
                : "vedioalbum".equals(type) ? "/mdls/Medias/M_VedioCollection.aspx" : "/mdls/am/m_amview.aspx";
        return PAGE_HOST + path + "?pid=0&alias=menkcms&iid=" + it.ItemID + "&mid=" + it.ModuleID;
    }

    /** Page pn (from 1) of size items; empty past the last page. */
    private static <T> List<T> page(List<T> all, int pn, int size) {
        if (size <= 0) size = 20;
        int from = (Math.max(pn, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int pageCount(int total, int size) {
        return size <= 0 ? 1 : (total + size - 1) / size;
    }

    private static Map<String, Object> result(String code, String message) {
        return obj("Code", code, "Message", message);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static String str(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null ? "" : value;
    }

    private static int num(Map<String, String> p, String name, int fallback) {
        try {
            return Integer.parseInt(str(p, name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
