package com.lannorix.car.constant;

/**
 * Track and album kinds and where they come from. The int values are what the database stores in
 * the type/source columns; toString() gives that int as text, because SQL and query arguments are
 * built straight from the enum objects.
 */
public class Constants {

    /** Kind of a track or album: spoken audio, music, or a local file. Types below LOCAL come from the server. */
    public enum TrackType {
        AUDIO(0), MUSIC(1), LOCAL(2);

        private final int intValue;

        TrackType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /** The type stored as {@code value}; unknown values are AUDIO. */
        public static TrackType mapIntToValue(int value) {
            for (TrackType type : values()) {
                if (type.intValue == value) {
                    return type;
                }
            }
            return AUDIO;
        }

        @Override
        public String toString() {
            return String.valueOf(intValue);
        }
    }

    /**
     * Origin of a track or album. LANNORIX and M360 (below 2) are server sources; the others are
     * files found on the phone. M360 is the largest non-local source.
     */
    public enum TrackSource {
        LANNORIX(0, "Lannorix", 0),
        M360(1, "360音乐", 0),
        LOCAL(2, "本地音乐", 0),
        LOCAL_MYMUSIC(3, "我的音乐", 0),
        LOCAL_WIFI_IMPORT(4, "WiFi导入", 0);

        private final int intValue;
        private final String name;
        private final int cover;

        TrackSource(int intValue, String name, int cover) {
            this.intValue = intValue;
            this.name = name;
            this.cover = cover;
        }

        public int getIntValue() {
            return intValue;
        }

        /** Display name of the source. */
        public String getName() {
            return name;
        }

        /** Drawable shown as the cover of a local album of this source, 0 for none. */
        public int getCover() {
            return cover;
        }

        /** The source stored as {@code value}; unknown values are LANNORIX. */
        public static TrackSource mapIntToValue(int value) {
            for (TrackSource source : values()) {
                if (source.intValue == value) {
                    return source;
                }
            }
            return LANNORIX;
        }

        @Override
        public String toString() {
            return String.valueOf(intValue);
        }
    }
}
