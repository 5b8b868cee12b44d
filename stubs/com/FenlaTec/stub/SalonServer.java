/*
 * Stand-in for the salon API server at URL.strHost (https://www.salon-app.example), which cannot
 * be reached here. It answers the endpoints the app calls, under "/api/<any segment>/", from the
 * seed data in stubs/seed.json plus what users do (register, favourite, view, upload), kept in
 * memory. It serves the images and news pages whose URLs it hands out, and prints each SMS code to
 * stdout in place of the SMS gateway. The app reaches it through -Dsalon.host=<GetBaseURL()>.
 */
package com.FenlaTec.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class SalonServer implements HttpHandler {

    private static final int c_sPageSize = 20;
    private static final int c_sNewsPageSize = 4;
    private static final int c_sReviewPageSize = 10;
    private static final int c_sRecommendNum = 3;

    /**
     * One account, seeded or registered; the userID header carries its strHash.
     */
    private static class StUser {
        String strHash, strTel, strPassword, strName = "", strBirth = "", strImage = "";
        int sGender, sStylistID;
        Set<Integer> m_SalonGood = new HashSet<>(), m_StylistGood = new HashSet<>();
        LinkedList<Integer> m_SalonHistory = new LinkedList<>(), m_HairHistory = new LinkedList<>();
    }

    /**
     * Ends a request with a status other than 200 and an empty body.
     */
    private static class Refused extends RuntimeException {
        final int sStatus;
        Refused(int _sStatus) { sStatus = _sStatus; }
    }

    private final HttpServer m_Server;
    private final String m_strBaseURL;
    private final JSONObject m_Seed;
    private final Map<String, StUser> m_Users = new HashMap<>();
    /**
     * Numbers waiting for their SMS code: tel to {password, code}.
     */
    private final Map<String, String[]> m_Pending = new HashMap<>();
    private final Map<String, byte[]> m_Images = new HashMap<>();
    private final Map<Integer, String> m_Uploads = new HashMap<>();
    private final Random m_Random = new Random();
    private int m_sNextID = 1000;

    public static void main(String[] args) throws Exception {
        System.out.println("salon API stand-in at " + Start(Integer.parseInt(args[0])).GetBaseURL());
    }

    /**
     * Binds 127.0.0.1 at the port (0 picks a free one) and serves on a thread of its own. The seed
     * file is read from stubs/seed.json under the working directory (the project root).
     */
    public static SalonServer Start(int _sPort) throws Exception {
        return new SalonServer(_sPort, new String(Files.readAllBytes(Paths.get("stubs", "seed.json")), StandardCharsets.UTF_8));
    }

    public int GetPort() { return m_Server.getAddress().getPort(); }

    public String GetBaseURL() { return m_strBaseURL; }

    public void Stop() { m_Server.stop(0); }

    private SalonServer(int _sPort, String _strSeed) throws Exception {
        m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", _sPort), 0);
        m_strBaseURL = "http://127.0.0.1:" + GetPort();
        m_Seed = new JSONObject(_strSeed);

        // Seed images become URLs on this server; "images" says how many a salon or style has.
        for (JSONObject obj : Each("salons")) obj.put("image", SeedImages("salon" + obj.optInt("id"), obj.optInt("images")));
        for (JSONObject obj : Each("catalog")) obj.put("image", SeedImages("hair" + obj.optInt("id"), obj.optInt("images")));
        for (JSONObject obj : Each("stylists")) obj.put("image", SeedImage("stylist" + obj.optInt("id")));
        for (JSONObject obj : Each("reviews")) obj.put("image", SeedImage("review" + obj.optInt("id")));
        for (JSONObject obj : Each("news")) {
            obj.put("image", SeedImage("news" + obj.optInt("id"))).put("URL", m_strBaseURL + "/news/" + obj.optInt("id"));
        }
        for (JSONObject obj : Each("menus")) {
            JSONArray value = obj.optJSONArray("value");
            for (int ii = 0; ii < value.length(); ii++) {
                value.optJSONObject(ii).put("imagePath", SeedImage("menu" + value.optJSONObject(ii).optInt("menuId")));
            }
        }
        for (JSONObject obj : Each("schedules")) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, obj.optInt("dayOffset"));
            obj.put("day", new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()));
        }
        for (JSONObject obj : Each("users")) {
            StUser user = NewUser(obj.optString("tel"), obj.optString("password"));
            user.strName = obj.optString("name");
            user.strBirth = obj.optString("birth");
            user.sGender = obj.optInt("gender");
            user.sStylistID = obj.optInt("stylistID");
        }

        m_Server.createContext("/", this);
        m_Server.start();
    }

    /**
     * Runs on the server's one dispatcher thread, so requests never overlap.
     */
    @Override
    public void handle(HttpExchange _Exchange) throws IOException {
        String strPath = _Exchange.getRequestURI().getPath();
        String strType = "application/json";
        byte[] body;
        int sStatus = 200;
        try {
            Map<String, byte[]> files = new LinkedHashMap<>();
            Map<String, String> params = ReadParams(_Exchange, files);
            int sApi = strPath.startsWith("/api/") ? strPath.indexOf('/', 5) : -1;
            if (strPath.startsWith("/img/") && m_Images.containsKey(strPath.substring(5))) {
                body = m_Images.get(strPath.substring(5));
                strType = strPath.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (strPath.startsWith("/news/")) {
                JSONObject news = Found("news", IntOf(strPath.substring(6)));
                body = ("<html><head><meta charset=\"utf-8\"><title>" + news.optString("title") + "</title></head><body><h1>"
                        + news.optString("title") + "</h1><p>" + news.optString("day") + "</p><p>" + news.optString("body")
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                strType = "text/html; charset=utf-8";
            } else if (0 < sApi) {
                StUser user = m_Users.get(_Exchange.getRequestHeaders().getFirst("userID"));
                body = Json(Reply(strPath.substring(sApi + 1), params, files, user));
            } else {
                throw new Refused(404);
            }
        } catch (Refused e) {
            sStatus = e.sStatus;
            body = new byte[0];
        } catch (Exception e) {
            e.printStackTrace();
            sStatus = 500;
            body = new byte[0];
        }
        _Exchange.getResponseHeaders().set("Content-Type", strType);
        _Exchange.sendResponseHeaders(sStatus, 0 == body.length ? -1 : body.length);
        _Exchange.getResponseBody().write(body);
        _Exchange.close();
    }

    /**
     * The reply of one endpoint; _User is the caller, null when the userID header names nobody.
     */
    private JSONObject Reply(String _strName, Map<String, String> _Params, Map<String, byte[]> _Files, StUser _User) throws Exception {
        int sID = IntOf(_Params.get("id"));
        int sPage = IntOf(_Params.get("page"));
        switch (_strName) {
        case "area": {
            // No id (or 0) gives the top-level areas, an id gives that area's sub-areas.
            JSONArray list = new JSONArray();
            for (JSONObject area : Each("areas")) {
                if (sID == area.optInt("parent")) {
                    list.put(Copy(area, "id", "name").put("bIsDetail", 0 == sID ? 0 : 1));
                }
            }
            return new JSONObject().put("areaList", list);
        }
        case "getSearchConditionList": {
            JSONArray titles = new JSONArray(), values = new JSONArray();
            for (JSONObject title : Each("conditions")) {
                if (IntOf(_Params.get("t_masterSearchConditionType")) != title.optInt("type")) continue;
                titles.put(Copy(title, "id", "name"));
                JSONArray array = title.optJSONArray("values");
                for (int ii = 0; ii < array.length(); ii++) {
                    values.put(Copy(array.optJSONObject(ii), "id", "name").put("titleID", title.optInt("id")));
                }
            }
            return new JSONObject().put("titles", titles).put("values", values);
        }
        case "osusume": {
            // The most liked salons, stylists and hair styles.
            List<JSONObject> salons = Each("salons"), stylists = Each("stylists"), hairs = Each("catalog");
            salons.sort((a, b) -> Good(b, "salons") - Good(a, "salons"));
            stylists.sort((a, b) -> Good(b, "stylists") - Good(a, "stylists"));
            hairs.sort((a, b) -> b.optInt("good") - a.optInt("good"));
            JSONObject root = new JSONObject().put("salon_lists", new JSONArray()).put("stylist_lists", new JSONArray()).put("hair_lists", new JSONArray());
            for (int ii = 0; ii < c_sRecommendNum; ii++) {
                if (ii < salons.size()) root.getJSONArray("salon_lists").put(Recommend(Salon(salons.get(ii), null)));
                if (ii < stylists.size()) root.getJSONArray("stylist_lists").put(Recommend(Stylist(stylists.get(ii), null)));
                if (ii < hairs.size()) {
                    JSONObject hair = Catalog(hairs.get(ii));
                    root.getJSONArray("hair_lists").put(Copy(hair, "id", "message").put("name", hair.optString("stylistName"))
                            .put("image", hair.getJSONArray("image").optString(0)).put("good_count", hair.optInt("goodCount")));
                }
            }
            return root;
        }
        case "catalog/categoly": {
            JSONArray list = new JSONArray();
            for (JSONObject category : Each("categories")) {
                if (IntOf(_Params.get("gender")) == category.optInt("gender")) list.put(Copy(category, "id", "name"));
            }
            return new JSONObject().put("category_lists", list);
        }
        case "preregist": {
            // The result travels in responseCode: 400 for a registered number, 401 for a refusal.
            String strTel = _Params.getOrDefault("tel", ""), strPassword = _Params.getOrDefault("password", "");
            int sCode = 200;
            if (strTel.isEmpty() || strPassword.isEmpty()) {
                sCode = 401;
            } else if (null != FindUser(strTel, null)) {
                sCode = 400;
            } else {
                String strSMSCode = String.format(Locale.US, "%04d", m_Random.nextInt(10000));
                m_Pending.put(strTel, new String[] {strPassword, strSMSCode});
                System.out.println("SMS to " + strTel + ": " + strSMSCode);
            }
            return new JSONObject().put("responseCode", sCode);
        }
        case "regist": {
            String[] pending = m_Pending.get(_Params.getOrDefault("tel", ""));
            if (null == pending || !pending[1].equals(_Params.get("code"))) throw new Refused(400);
            m_Pending.remove(_Params.get("tel"));
            return new JSONObject().put("userHash", NewUser(_Params.get("tel"), pending[0]).strHash);
        }
        case "login": {
            StUser user = FindUser(_Params.getOrDefault("tel", ""), _Params.getOrDefault("password", ""));
            // A refusal travels in responseCode, as preregist's does.
            if (null == user) return new JSONObject().put("responseCode", 401);
            int sShopID = 0 == user.sStylistID ? 0 : Find("stylists", user.sStylistID).optInt("shopID");
            return new JSONObject().put("isStylist", 0 != user.sStylistID).put("userHash", user.strHash)
                    .put("salonId", sShopID).put("stylistId", user.sStylistID)
                    .put("user_info", new JSONObject().put("userHash", user.strHash).put("stylistId", user.sStylistID).put("shopId", sShopID));
        }
        case "profile_regist":
            Need(_User, false);
            _User.strName = _Params.getOrDefault("name", _User.strName);
            _User.strBirth = _Params.getOrDefault("birth", _User.strBirth);
            _User.sGender = _Params.containsKey("gender") ? IntOf(_Params.get("gender")) : _User.sGender;
            return Profile(_User);
        case "profile_image_regist":
            Need(_User, false);
            if (_Files.isEmpty()) throw new Refused(400);
            _User.strImage = m_Uploads.get(Store(_Files.keySet().iterator().next(), _Files.values().iterator().next()));
            return Profile(_User);
        case "profile":
            return Profile(Need(_User, false));
        case "news": {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject news : Each("news")) list.add(Copy(news, "title", "image", "URL", "day"));
            return new JSONObject().put("next", (sPage + 1) * c_sNewsPageSize < list.size()).put("news_lists", Page(list, sPage, c_sNewsPageSize));
        }
        case "shop_list": {
            // Salons of the area or its sub-areas having every condition id given (comma separated).
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject salon : Each("salons")) {
                boolean bMatch = InArea(salon.optInt("area"), IntOf(_Params.get("area")));
                for (String strCondition : _Params.getOrDefault("condition", "").split(",")) {
                    if (!strCondition.isEmpty() && !Has(salon.optJSONArray("conditions"), IntOf(strCondition))) bMatch = false;
                }
                if (bMatch) list.add(Salon(salon, _User));
            }
            return new JSONObject().put("salon_lists", Page(list, sPage, c_sPageSize));
        }
        case "shop_detail":
            if (null != _User) Remember(_User.m_SalonHistory, Found("salons", sID).optInt("id"));
            return new JSONObject().put("shop", Salon(Found("salons", sID), _User));
        case "shopMap":
            return new JSONObject().put("shop_map", Copy(Found("salons", sID), "latitude", "longitude"));
        case "CouponList": {
            JSONArray list = new JSONArray();
            for (JSONObject coupon : Each("coupons")) if (sID == coupon.optInt("shopID")) list.put(coupon);
            return new JSONObject().put("coupon_lists", list);
        }
        case "reviewRe":
            // The salon's reply to one review; the app posts the review's id as "Id".
            return new JSONObject().put("comment", Found("reviews", IntOf(_Params.get("Id"))).optString("reply"));
        case "reviews": {
            int sShopID = IntOf(_Params.get("shopId"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject review : Each("reviews")) {
                if (sShopID != review.optInt("shopID")) continue;
                list.add(Copy(review, "id", "image", "name", "gender", "age", "comment", "day",
                        "evaluation1", "evaluation2", "evaluation3", "evaluation4", "evaluation5")
                        .put("isReviewWrite", false).put("isRe", null != _User && 0 != _User.sStylistID && sShopID == Found("stylists", _User.sStylistID).optInt("shopID")));
            }
            list.sort((a, b) -> b.optString("day").compareTo(a.optString("day")));
            boolean bNext = (sPage + 1) * c_sReviewPageSize < list.size();
            for (JSONObject review : list) review.put("next", bNext);
            return new JSONObject().put("review_lists", Page(list, sPage, c_sReviewPageSize));
        }
        case "MenuDetail": {
            JSONArray list = new JSONArray();
            for (JSONObject menu : Each("menus")) if (sID == menu.optInt("shopID")) list.put(Copy(menu, "categoryId", "categoryName", "value"));
            return new JSONObject().put("menu_lists", list);
        }
        case "salon/good":
            SetGood(Need(_User, false).m_SalonGood, Found("salons", sID).optInt("id"), "1".equals(_Params.get("isgood")));
            return Copy(Salon(Found("salons", sID), _User), "isgood", "good_count");
        case "salon_Favorite":
        case "salon_history": {
            JSONArray list = new JSONArray();
            if (null != _User && "salon_history".equals(_strName)) {
                for (int sSalonID : _User.m_SalonHistory) list.put(Salon(Found("salons", sSalonID), _User));
            } else if (null != _User) {
                for (JSONObject salon : Each("salons")) if (_User.m_SalonGood.contains(salon.optInt("id"))) list.put(Salon(salon, _User));
            }
            return new JSONObject().put("salon_lists", list);
        }
        case "stylist_list": {
            // A salon's stylists, or with shopId 0 the stylists of the area's salons.
            int sShopID = IntOf(_Params.get("shopId"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject stylist : Each("stylists")) {
                JSONObject salon = Found("salons", stylist.optInt("shopID"));
                if (0 != sShopID ? sShopID == salon.optInt("id") : InArea(salon.optInt("area"), IntOf(_Params.get("area")))) {
                    list.add(Stylist(stylist, _User));
                }
            }
            return new JSONObject().put("stylelist_lists", Page(list, sPage, c_sPageSize));
        }
        case "stylist_detail":
            return Stylist(Found("stylists", sID), _User);
        case "stylist/good":
            SetGood(Need(_User, false).m_StylistGood, Found("stylists", sID).optInt("id"), "1".equals(_Params.get("isgood")));
            return Copy(Stylist(Found("stylists", sID), _User), "isgood", "good_count");
        case "stylist_Favorite": {
            JSONArray list = new JSONArray();
            for (JSONObject stylist : Each("stylists")) {
                if (null != _User && _User.m_StylistGood.contains(stylist.optInt("id"))) list.put(Stylist(stylist, _User));
            }
            return new JSONObject().put("stylist_lists", list);
        }
        case "catalog/list/new":
        case "catalog/list/good": {
            // 0 in categoryID, stylistID or shopID means any.
            int sCategory = IntOf(_Params.get("categoryID")), sStylistID = IntOf(_Params.get("stylistID")), sShopID = IntOf(_Params.get("shopID"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject hair : Each("catalog")) {
                if ((0 == sCategory || sCategory == hair.optInt("category")) && (0 == sStylistID || sStylistID == hair.optInt("stylistID"))
                        && (0 == sShopID || sShopID == Found("stylists", hair.optInt("stylistID")).optInt("shopID"))) {
                    list.add(hair);
                }
            }
            boolean bNew = _strName.endsWith("new");
            list.sort((a, b) -> bNew ? b.optInt("id") - a.optInt("id") : b.optInt("good") - a.optInt("good"));
            return new JSONObject().put("cataloglist", Catalogs(list));
        }
        case "catalog/detail":
            if (null != _User) Remember(_User.m_HairHistory, Found("catalog", sID).optInt("id"));
            return Catalog(Found("catalog", sID));
        case "hire_History": {
            List<JSONObject> list = new ArrayList<>();
            if (null != _User) for (int sHairID : _User.m_HairHistory) list.add(Found("catalog", sHairID));
            return new JSONObject().put("hair_lists", Catalogs(list));
        }
        case "stylist_style_image_up": {
            Need(_User, true);
            JSONArray ids = new JSONArray();
            for (Map.Entry<String, byte[]> file : _Files.entrySet()) ids.put(Store(file.getKey(), file.getValue()));
            return new JSONObject().put("imageId", ids);
        }
        case "stylist_style_up": {
            // A new style of the calling stylist with the uploaded images named in imageId.
            Need(_User, true);
            JSONArray images = new JSONArray();
            for (String strImageID : _Params.getOrDefault("imageId", "").split(",")) {
                if (!m_Uploads.containsKey(IntOf(strImageID))) throw new Refused(400);
                images.put(m_Uploads.get(IntOf(strImageID)));
            }
            JSONObject hair = Copy(new JSONObject(_Params), "title", "message").put("id", ++m_sNextID).put("stylistID", _User.sStylistID)
                    .put("category", 0).put("gender", IntOf(_Params.get("gender"))).put("condition", IntOf(_Params.get("condition")))
                    .put("good", 0).put("image", images);
            m_Seed.getJSONArray("catalog").put(hair);
            return new JSONObject().put("id", hair.optInt("id"));
        }
        case "stylist_style_up_list": {
            Need(_User, true);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject hair : Each("catalog")) if (_User.sStylistID == hair.optInt("stylistID")) list.add(Catalog(hair));
            list.sort((a, b) -> b.optInt("id") - a.optInt("id"));
            return new JSONObject().put("hairStyles", Page(list, sPage, c_sPageSize));
        }
        case "stylist_schedule": {
            Need(_User, true);
            JSONArray list = new JSONArray();
            for (JSONObject schedule : Each("schedules")) {
                if (_User.sStylistID != schedule.optInt("stylistID") || !schedule.optString("day").equals(_Params.get("day"))) continue;
                JSONArray menus = new JSONArray();
                for (int ii = 0; ii < schedule.optJSONArray("menuNames").length(); ii++) {
                    menus.put(new JSONObject().put("name", schedule.optJSONArray("menuNames").optString(ii)));
                }
                list.put(Copy(schedule, "id", "startTime", "endTime", "customerName").put("menuNames", menus));
            }
            return new JSONObject().put("schedules", list);
        }
        default:
            throw new Refused(404);
        }
    }

    private JSONObject Salon(JSONObject _Salon, StUser _User) throws JSONException {
        int sID = _Salon.optInt("id");
        // The star count is the mean of the salon's review scores, sent as a string.
        double dSum = 0;
        int sReviews = 0;
        for (JSONObject review : Each("reviews")) {
            if (sID != review.optInt("shopID")) continue;
            for (int ii = 1; ii <= 5; ii++) dSum += review.optDouble("evaluation" + ii) / 5;
            sReviews++;
        }
        // condition_name is the salon's languages: its values under the 対応言語 title.
        String strConditions = "";
        for (JSONObject title : Each("conditions")) {
            if (!"対応言語".equals(title.optString("name"))) continue;
            JSONArray values = title.optJSONArray("values");
            for (int ii = 0; ii < values.length(); ii++) {
                if (!Has(_Salon.optJSONArray("conditions"), values.optJSONObject(ii).optInt("id"))) continue;
                strConditions += (strConditions.isEmpty() ? "" : " / ") + values.optJSONObject(ii).optString("name");
            }
        }
        return Copy(_Salon, "id", "name", "image", "message", "tel", "address", "business_hours", "regular_holiday", "isNetReservation")
                .put("star_count", String.format(Locale.US, "%.1f", 0 == sReviews ? 0 : dSum / sReviews))
                .put("condition_name", strConditions).put("word_of_mouth_count", sReviews)
                .put("isgood", null != _User && _User.m_SalonGood.contains(sID)).put("good_count", Good(_Salon, "salons"));
    }

    private JSONObject Stylist(JSONObject _Stylist, StUser _User) throws JSONException {
        return Copy(_Stylist, "id", "shopID", "name", "message", "image", "gender", "years", "atmosphere", "technology", "language", "hobby", "isNetReservation")
                .put("isgood", null != _User && _User.m_StylistGood.contains(_Stylist.optInt("id"))).put("good_count", Good(_Stylist, "stylists"));
    }

    /**
     * The first image goes in "image", the others in "imageUrls"; the app shows them in that order.
     */
    private JSONObject Catalog(JSONObject _Hair) throws JSONException {
        JSONObject stylist = Found("stylists", _Hair.optInt("stylistID"));
        JSONArray images = _Hair.optJSONArray("image"), first = new JSONArray(), others = new JSONArray();
        for (int ii = 0; ii < images.length(); ii++) (0 == ii ? first : others).put(images.optString(ii));
        return Copy(_Hair, "id", "message", "stylistID").put("image", first).put("imageUrls", others)
                .put("goodCount", _Hair.optInt("good")).put("stylistName", stylist.optString("name"))
                .put("area", Found("areas", Found("salons", stylist.optInt("shopID")).optInt("area")).optString("name")).put("isGood", false);
    }

    private JSONArray Catalogs(List<JSONObject> _List) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject hair : _List) array.put(Catalog(hair));
        return array;
    }

    private static JSONObject Recommend(JSONObject _Item) throws JSONException {
        Object image = _Item.opt("image");
        return Copy(_Item, "id", "name", "message", "good_count").put("image", image instanceof JSONArray ? ((JSONArray) image).optString(0) : image);
    }

    private static JSONObject Profile(StUser _User) throws JSONException {
        return new JSONObject().put("isStylist", 0 != _User.sStylistID).put("name", _User.strName)
                .put("birth", _User.strBirth).put("gender", _User.sGender).put("image", _User.strImage);
    }

    /**
     * The seed likes plus the users who have the salon or stylist as a favourite.
     */
    private int Good(JSONObject _Item, String _strKind) {
        int sGood = _Item.optInt("good");
        for (StUser user : m_Users.values()) {
            if (("salons".equals(_strKind) ? user.m_SalonGood : user.m_StylistGood).contains(_Item.optInt("id"))) sGood++;
        }
        return sGood;
    }

    private boolean InArea(int _sSalonArea, int _sArea) {
        return 0 == _sArea || _sArea == _sSalonArea || _sArea == Find("areas", _sSalonArea).optInt("parent");
    }

    private StUser NewUser(String _strTel, String _strPassword) {
        StUser user = new StUser();
        user.strHash = UUID.randomUUID().toString().replace("-", "");
        user.strTel = _strTel;
        user.strPassword = _strPassword;
        m_Users.put(user.strHash, user);
        return user;
    }

    /**
     * The account with that number, and that password unless _strPassword is null.
     */
    private StUser FindUser(String _strTel, String _strPassword) {
        for (StUser user : m_Users.values()) {
            if (user.strTel.equals(_strTel) && (null == _strPassword || user.strPassword.equals(_strPassword))) return user;
        }
        return null;
    }

    private static StUser Need(StUser _User, boolean _bStylist) {
        if (null == _User || (_bStylist && 0 == _User.sStylistID)) throw new Refused(401);
        return _User;
    }

    /**
     * Keeps an uploaded image and gives its id; its URL is m_Uploads.get(id).
     */
    private int Store(String _strFileName, byte[] _Data) {
        int sID = ++m_sNextID;
        String strName = "up" + sID + _strFileName.substring(Math.max(0, _strFileName.lastIndexOf('.')));
        m_Images.put(strName, _Data);
        m_Uploads.put(sID, m_strBaseURL + "/img/" + strName);
        return sID;
    }

    private List<JSONObject> Each(String _strKey) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = m_Seed.optJSONArray(_strKey);
        for (int ii = 0; null != array && ii < array.length(); ii++) list.add(array.optJSONObject(ii));
        return list;
    }

    private JSONObject Find(String _strKey, int _sID) {
        for (JSONObject obj : Each(_strKey)) if (_sID == obj.optInt("id")) return obj;
        return new JSONObject();
    }

    /**
     * Like Find, but an unknown id ends the request with 404.
     */
    private JSONObject Found(String _strKey, int _sID) {
        JSONObject obj = Find(_strKey, _sID);
        if (0 == obj.length()) throw new Refused(404);
        return obj;
    }

    private static JSONObject Copy(JSONObject _From, String... _strKeys) throws JSONException {
        JSONObject obj = new JSONObject();
        for (String strKey : _strKeys) if (_From.has(strKey)) obj.put(strKey, _From.get(strKey));
        return obj;
    }

    private static boolean Has(JSONArray _Array, int _sID) {
        for (int ii = 0; null != _Array && ii < _Array.length(); ii++) if (_sID == _Array.optInt(ii)) return true;
        return false;
    }

    private static void Remember(LinkedList<Integer> _List, int _sID) {
        _List.remove(Integer.valueOf(_sID));
        _List.addFirst(_sID);
    }

    private static void SetGood(Set<Integer> _Set, int _sID, boolean _bGood) {
        if (_bGood) _Set.add(_sID); else _Set.remove(_sID);
    }

    private static JSONArray Page(List<?> _List, int _sPage, int _sSize) {
        JSONArray array = new JSONArray();
        for (int ii = Math.max(0, _sPage * _sSize); ii < _List.size() && ii < (_sPage + 1) * _sSize; ii++) array.put(_List.get(ii));
        return array;
    }

    private static int IntOf(String _str) {
        try {
            return Integer.parseInt(_str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * ASCII JSON: other characters as \\u escapes, so the app's default charset cannot garble
     * them, and "null" spelled with an escaped n, since the app replaces every "null" it reads.
     */
    private static byte[] Json(JSONObject _Obj) {
        StringBuilder text = new StringBuilder();
        for (char c : _Obj.toString().toCharArray()) text.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return text.toString().replace("null", "\\u006eull").getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Query parameters, form fields, and for a multipart body its files by file name.
     */
    private static Map<String, String> ReadParams(HttpExchange _Exchange, Map<String, byte[]> _Files) throws IOException {
        Map<String, String> params = new HashMap<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = _Exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int sRead; 0 < (sRead = in.read(buffer)); ) bytes.write(buffer, 0, sRead);
        byte[] body = bytes.toByteArray();
        String strType = _Exchange.getRequestHeaders().getFirst("Content-Type");
        if (null != strType && strType.startsWith("multipart/form-data")) {
            // Each part starts with --boundary and ends before CRLF--boundary; the closing marker
            // --boundary-- ends the body.
            String strBoundary = "--" + strType.substring(strType.indexOf("boundary=") + 9);
            String strText = new String(body, StandardCharsets.ISO_8859_1);
            Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
            for (int sPos = strText.indexOf(strBoundary + "\r\n"); 0 <= sPos; sPos = strText.indexOf(strBoundary + "\r\n", sPos)) {
                int sHead = strText.indexOf("\r\n\r\n", sPos), sEnd = strText.indexOf("\r\n" + strBoundary, sHead);
                if (0 > sHead || 0 > sEnd) break;
                Matcher match = fileName.matcher(strText.substring(sPos, sHead));
                if (match.find()) _Files.put(match.group(1), Arrays.copyOfRange(body, sHead + 4, sEnd));
                sPos = sEnd + 2;
                if (strText.startsWith(strBoundary + "--", sPos)) break;
            }
        } else {
            AddPairs(new String(body, StandardCharsets.UTF_8), params);
        }
        AddPairs(_Exchange.getRequestURI().getRawQuery(), params);
        return params;
    }

    private static void AddPairs(String _strPairs, Map<String, String> _Params) throws IOException {
        if (null == _strPairs) return;
        for (String strPair : _strPairs.split("&")) {
            int sEqual = strPair.indexOf('=');
            if (0 < sEqual) _Params.put(strPair.substring(0, sEqual), URLDecoder.decode(strPair.substring(sEqual + 1), "UTF-8"));
        }
    }

    private JSONArray SeedImages(String _strName, int _sCount) throws IOException {
        JSONArray array = new JSONArray();
        for (int ii = 1; ii <= Math.max(1, _sCount); ii++) array.put(SeedImage(_strName + "_" + ii));
        return array;
    }

    /**
     * Makes a 16x16 PNG of one colour taken from the name, and gives its URL.
     */
    private String SeedImage(String _strName) throws IOException {
        int sColor = _strName.hashCode() | 0x404040;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(pixels);
        for (int y = 0; y < 16; y++) {
            deflate.write(0);
            for (int x = 0; x < 16; x++) deflate.write(new byte[] {(byte) (sColor >> 16), (byte) (sColor >> 8), (byte) sColor});
        }
        deflate.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        Chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[] {8, 2, 0, 0, 0}).array());
        Chunk(png, "IDAT", pixels.toByteArray());
        Chunk(png, "IEND", new byte[0]);
        m_Images.put(_strName + ".png", png.toByteArray());
        return m_strBaseURL + "/img/" + _strName + ".png";
    }

    private static void Chunk(ByteArrayOutputStream _Out, String _strType, byte[] _Data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(_strType.getBytes(StandardCharsets.US_ASCII));
        crc.update(_Data);
        _Out.write(ByteBuffer.allocate(4).putInt(_Data.length).array());
        _Out.write(_strType.getBytes(StandardCharsets.US_ASCII));
        _Out.write(_Data);
        _Out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
