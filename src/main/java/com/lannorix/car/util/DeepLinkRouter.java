package com.lannorix.car.util;

import android.content.Context;
import android.text.TextUtils;

import com.lannorix.car.activity.AlbumDetailActivity_2_0;
import com.lannorix.car.activity.MoreRecommendActivity;
import com.lannorix.car.activity.SubCategoryActivity;
import com.lannorix.car.activity.WebViewActivity;
import com.lannorix.car.activity.WebViewParams;
import com.lannorix.car.constant.Constants;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.util.TimeFormatter;

public class DeepLinkRouter {
    private static DeepLinkRouter instance;

    /**
     * Double-checked locking: once the instance exists, the unsynchronised first check skips the
     * lock.
     */
    public static DeepLinkRouter getInstance() {
        if (instance == null) {
            synchronized (DeepLinkRouter.class) {
                if (instance == null) {  //实例不存在，则创建一个实例
                    instance = new DeepLinkRouter();
                }
            }
        }
        return instance;
    }


    /**
     * Codes 1 to 11, 13 and 14 have names; 12 and every other value give an empty string.
     */
    public static String getTypeName(int typeValue) {

        switch (typeValue) {
            case 1:
                return "album";
            case 2:
                return "track";
            case 3:
                return "topic";
            case 4:
                return "url";
            case 5:
                return "podcast";
            case 6:
                return "radio";
            case 7:
                return "rank";
            case 8:
                return "new_add";
            case 9:
                return "public_listen";
            case 10:
                return "hot_channel";
            case 11:
                return "topics";
            case 13:
                return "songlist";
            case 14:
                return "ranklist";
            default:
                return "";
        }
    }

    public static String parseDeepLinkId(String url) {
        String resoultId = "";
        if (url.startsWith("lannorix://")) {
            // replace removes every occurrence of the prefix, not only the leading one, so the
            // same text later in the link is stripped too.
            String linkString = url.replace("lannorix://", "");
            if (linkString.startsWith("forward/")) {
                String forwardString = linkString.replace("forward/", "");
                // split drops trailing empty strings, so forward/album/ yields just [album] and
                // the length check leaves the id empty.
                String[] forwardStringArray = forwardString.split("/");
                if (forwardStringArray.length > 0) {
                    String typeString = forwardStringArray[0];
                    // Each accepted type (album, content, topic, podcast, hotChannel and songlist)
                    // takes the second segment as the id as it stands, without checking that it is
                    // numeric.
                    if ("album".equals(typeString)) {
                        if (forwardStringArray.length > 1) {
                            String idString = forwardStringArray[1];
                            if (!TextUtils.isEmpty(idString)) {
                                resoultId = idString;
                            }
                        }
                    } else if ("content".equals(typeString)) {
                        if (forwardStringArray.length > 1) {
                            String idString = forwardStringArray[1];
                            if (!TextUtils.isEmpty(idString)) {
                                resoultId = idString;
                            }
                        }
                    } else if ("topic".equals(typeString)) {
                        if (forwardStringArray.length > 1) {
                            String idString = forwardStringArray[1];
                            if (!TextUtils.isEmpty(idString)) {
                                resoultId = idString;
                            }
                        }
                    } else if ("podcast".equals(typeString)) {
                        if (forwardStringArray.length > 1) {
                            String idString = forwardStringArray[1];
                            if (!TextUtils.isEmpty(idString)) {
                                resoultId = idString;
                            }
                        }
                    } else if ("hotChannel".equals(typeString)) {
                        if (forwardStringArray.length > 1) {
                            String idString = forwardStringArray[1];
                            if (!TextUtils.isEmpty(idString)) {
                                resoultId = idString;
                            }
                        }
                    } else if ("songlist".equals(typeString)) {
                        if (forwardStringArray.length > 1) {
                            String idString = forwardStringArray[1];
                            if (!TextUtils.isEmpty(idString)) {
                                resoultId = idString;
                            }
                        }
                    }
                }
            }
        } else if (url.startsWith("http://")) {
            resoultId = url;
        }
        return resoultId;
    }


    /**
     * An empty URL is ignored. Lannorix links need both prefixes, a type and a positive id. type
     * only changes how album links are opened.
     */
    public static void handleDeepLink(Context context,String url, String title, int type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("lannorix://")) {
            // strip the "lannorix://" and "forward/" prefixes; both must be present in that order
            String deeplinkString = null;
            String[] prefixes = {"lannorix://", "forward/"};
            String remaining = url;
            boolean matched = true;
            for (int i = 0; i < prefixes.length; i++) {
                String prefix = prefixes[i];
                if (TextUtils.isEmpty(prefix) || !remaining.startsWith(prefix)) {
                    matched = false;
                    break;
                }
                // replace drops every occurrence of the prefix, so a forward/ later in the path is
                // removed as well.
                remaining = remaining.replace(prefix, "");
            }
            if (matched) {
                deeplinkString = remaining;
            }
            if (TextUtils.isEmpty(deeplinkString)) {
                return;
            }
            String[] linkString = deeplinkString.split("/");
            if (linkString == null || linkString.length <= 0) {
                return;
            }
            String type_string = linkString[0];
            int linkId = 0;
            // Without a second segment linkId stays 0 and the link is dropped below, as is any id
            // that parses to zero or less.
            if (linkString.length > 1) {
                linkId = TimeFormatter.parseInt(linkString[1]);
            }
            if (linkId <= 0) {
                return;
            }
            if (TextUtils.isEmpty(type_string)) {
                return;
            }
            switch (type_string) {
                case "album": {
                    Album album = new Album();
                    album.setId(linkId);
                    album.setTitle(title);
                    Constants.TrackType trackType = Constants.TrackType.AUDIO;
                    Constants.TrackSource trackSource = Constants.TrackSource.LANNORIX;
                    // type 14 opens the album as M360 music and 13 as Lannorix music; any other
                    // value keeps the default Lannorix audio album.
                    if (type == 14) {
                        trackType = Constants.TrackType.MUSIC;
                        trackSource = Constants.TrackSource.M360;
                    } else if (type == 13) {
                        trackType = Constants.TrackType.MUSIC;
                        trackSource = Constants.TrackSource.LANNORIX;
                    }
                    AlbumDetailActivity_2_0.start(context, album, trackType, trackSource,true);
                    break;
                }
                case "songlist": {
                    Album album = new Album();
                    album.setId(linkId);
                    album.setTitle(title);
                    AlbumDetailActivity_2_0.start(context, album, Constants.TrackType.MUSIC, Constants.TrackSource.LANNORIX, true);
                    break;
                }
                // hotChannel and categoryId both open the same sub-category screen, built from the
                // id and title.
                case "hotChannel": {
                    Category category = new Category();
                    category.setId(linkId);
                    category.setTitle(title);
                    SubCategoryActivity.start(context, category);
                    break;
                }
                case "more": {
                    MoreRecommendActivity.launch(context, linkId, title);
                    break;
                }
                case "categoryId": {
                    Category category = new Category();
                    category.setId(linkId);
                    category.setTitle(title);
                    SubCategoryActivity.start(context, category);
                    break;
                }
                // Unlisted types are ignored, including topic, podcast and content, which
                // parseDeepLinkId accepts.
                default:

                    break;
            }
        } else if (url.startsWith("http://")) {
            WebViewParams webParams = new WebViewParams(url, title);
            webParams.openedFromLink = true;
            WebViewActivity.launch(context, webParams);
        }
    }
}
