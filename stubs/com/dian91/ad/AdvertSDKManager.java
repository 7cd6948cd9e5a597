package com.dian91.ad;

import java.io.Serializable;

/** Stand-in for dian91's ad SDK (not served by any registry): only its ad bean is used. */
public class AdvertSDKManager {

    public static class AdvertInfo implements Serializable {
        public int id;
        public String name;
        public String rate;
        public String desc;
        public String picUrl;
        public String iconUrl;
        public String actionIntent;
        public int sourceId;
    }
}
