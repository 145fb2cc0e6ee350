/*
 * Enumerates ad formats, each pairing a numeric type id with a text name produced by
 * AddressUtil.decodeText when the enum loads; fromId turns a stored id back into a constant.
 */
package app.adtypes;

import app.util.AddressUtil;

public enum AdFormat {
    BANNER(1, AddressUtil.decodeText("")),
    NATIVE(2, AddressUtil.decodeText("")),
    REWARD_VIDEO(3, AddressUtil.decodeText("")),
    INTERSTITIAL(4, AddressUtil.decodeText("")),
    OPEN(5, AddressUtil.decodeText("")),
    REWARDED_INTERSTITIAL(6, AddressUtil.decodeText("")),
    MREC(7, AddressUtil.decodeText("")),
    SMALL_NATIVE(8, AddressUtil.decodeText("")),
    MEDIUM_NATIVE(9,  AddressUtil.decodeText("")),
    UNKOWN(10, AddressUtil.decodeText(""));
    /**
     * Ids run from 1 to 10 in declaration order and are the values fromId switches on.
     */
    public int typeId ;
    public String apiName;

    AdFormat(int typeId, String apiName) {
        this.typeId = typeId;
        this.apiName = apiName;
    }

    /**
     * Ids 1 to 9 map to their constants, and any other int, including 0, negatives and 10, falls
     * to the default and yields UNKOWN.
     */
    public static AdFormat fromId(final int id) {
        switch (id) {
            case 1:
                return BANNER;
            case 2:
                return NATIVE;
            case 3:
                return REWARD_VIDEO;
            case 4:
                return INTERSTITIAL;
            case 5:
                return OPEN;
            case 6:
                return REWARDED_INTERSTITIAL;
            case 7:
                return MREC;
            case 8:
                return SMALL_NATIVE;
            case 9:
                return MEDIUM_NATIVE;
            default:
                return UNKOWN;
        }
    }
}
