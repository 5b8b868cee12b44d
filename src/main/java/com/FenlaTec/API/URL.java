/*
 * Holds the API endpoint addresses as static strings, all built once in the static initializer.
 * The host is chosen by DEBUG and can be overridden by the salon.host system property. Each
 * endpoint is that host, an api path with a literal ":version" segment, and a fixed suffix.
 */
package com.FenlaTec.API;

public class URL {
    /**
     * Read only in the static initializer, so changing it after the class has loaded changes no
     * URL.
     */
    public static boolean DEBUG = false;

    /**
     * Not final, but every endpoint is computed from it during class initialization; assigning it
     * later changes only this field.
     */
    public static String strHost;
    /**
     * Ends with "/" so each suffix is appended directly; ":version" stays as literal text in every
     * endpoint.
     */
    public static final String strDirectory;
    /**
     * Fixed, and not affected by DEBUG or by the system property.
     */
    public static final String strNewsImageDirectory="https://salon-app.example/WebProject/upload/news/";

    /**
     * Blank finals, assigned exactly once in the static block below; the compiler rejects any
     * second assignment.
     */
    public static final String strNewsURL;

    public static final String Profile_Get;
    public static final String Profile_Update;
    public static final String Profile_ImageUpdate;

    public static final String URL_Mypage;

    public static final String URL_RecommendList;
    public static final String URL_SalonList;
    public static final String URL_SalonDetail;
    public static final String URL_SalonMap;
    public static final String URL_SalonCoupon;
    public static final String URL_SalonReviews;
    public static final String URL_SalonReviewRe;
    public static final String URL_SalonReviewRegist;
    public static final String URL_FavSalonUpdate;
    public static final String Salon_GetFavorite;
    public static final String Salon_GetHistory;
    public static final String Salon_GetMenu;

    public static final String URL_Stylist;
    public static final String URL_StylistDetail;
    public static final String URL_FavStylistUpdate;
    public static final String Stylist_GetFavorite;
    public static final String Stylist_Check;
    public static final String Stylist_UploadHairCatalog;
    public static final String Stylist_UploadHairCatalogImage;
    public static final String Stylist_style_up_list;
    public static final String Stylist_GetSchedule;

    public static final String URL_PreRegistration;
    public static final String URL_Registration;
    public static final String URL_Login;

    public static final String Search_AreaList;
    public static final String Search_SalonCondition;
    public static final String Search_StylistCondition;
    public static final String Search_Stylistliking;
    public static final String Search_HairStyleMenu;
    public static final String Search_HairStyleFaceShape;
    public static final String Search_GetCodition;
    public static final String Search_CatalogCategory;
    public static final String Search_CatalogListNew;
    public static final String Search_CatalogListGood;

    public static final String HairCatalog_Detail;
    public static final String HairCatalog_GetFavorite;
    public static final String HairCatalog_UpdateFavorite;
    public static final String HairCatalog_GetHistory;


    static {
        // DEBUG's initializer appears earlier in the class, so it has already run and this branch
        // sees false, picking the non-test host.
        if (true == DEBUG) {
            strHost = "https://www.salon-app.example/test";
        }else {
            strHost = "https://www.salon-app.example";
        }
        // A set salon.host property replaces whichever host was chosen; if it is unset,
        // getProperty returns the current value unchanged.
        strHost = System.getProperty("salon.host", strHost);
        // Example: host H gives H + "/api/:version/", so Profile_Get becomes H +
        // "/api/:version/profile".
        strDirectory = strHost + "/api/:version/";

        strNewsURL = strDirectory + "news";

        Profile_Get = strDirectory + "profile";
        Profile_Update = strDirectory + "profile_regist";
        Profile_ImageUpdate = strDirectory + "profile_image_regist";

        URL_Mypage = strDirectory + "mypage";

        URL_RecommendList = strDirectory + "osusume";
        URL_SalonList =  strDirectory + "shop_list";
        URL_SalonDetail =  strDirectory + "shop_detail";
        URL_SalonMap = strDirectory + "shopMap";
        URL_SalonCoupon = strDirectory + "CouponList";
        URL_SalonReviews = strDirectory + "reviews";
        URL_SalonReviewRe = strDirectory + "reviewRe";
        URL_SalonReviewRegist =  strDirectory + "reviewRegist";
        // Some suffixes contain further path segments, such as "salon/good", which are appended as
        // is.
        URL_FavSalonUpdate = strDirectory + "salon/good";
        Salon_GetFavorite = strDirectory + "salon_Favorite";
        Salon_GetHistory = strDirectory + "salon_history";
        Salon_GetMenu = strDirectory + "MenuDetail";
        URL_Stylist = strDirectory + "stylist_list";
        URL_StylistDetail = strDirectory + "stylist_detail";
        URL_FavStylistUpdate = strDirectory + "stylist/good";
        Stylist_GetFavorite = strDirectory + "stylist_Favorite";
        Stylist_Check = strDirectory + "checkStylist";
        Stylist_UploadHairCatalog = strDirectory + "stylist_style_up";
        Stylist_UploadHairCatalogImage = strDirectory + "stylist_style_image_up";
        Stylist_style_up_list = strDirectory + "stylist_style_up_list";
        Stylist_GetSchedule = strDirectory + "stylist_schedule";

        URL_PreRegistration = strDirectory + "preregist";
        URL_Registration = strDirectory + "regist";
        URL_Login = strDirectory + "login";

        Search_AreaList = strDirectory + "area";
        Search_SalonCondition = strDirectory + "salon_search/conditions";
        Search_StylistCondition = strDirectory + "stylist_search/conditions";
        Search_Stylistliking = strDirectory + "stylist_search/liking";
        Search_HairStyleMenu = strDirectory + "hair_search/menu";
        Search_HairStyleFaceShape = strDirectory + "hair_search/face_shape";
        Search_GetCodition = strDirectory + "getSearchConditionList";
        Search_CatalogCategory = strDirectory + "catalog/categoly";
        Search_CatalogListNew = strDirectory + "catalog/list/new";
        Search_CatalogListGood = strDirectory + "catalog/list/good";

        // Like the others, these are fixed once the class is loaded; a different host needs the
        // property set before first use of URL.
        HairCatalog_Detail = strDirectory + "catalog/detail";
        HairCatalog_GetFavorite = strDirectory + "hire_Favorite";
        HairCatalog_UpdateFavorite = strDirectory + "hire/good";
        HairCatalog_GetHistory = strDirectory + "hire_History";
    }
}
