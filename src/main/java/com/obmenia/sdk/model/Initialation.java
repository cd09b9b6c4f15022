/*
 * Models the update answer as nested beans whose snake_case field names mirror the answer's keys.
 * info holds the agreement url, the contact info, two heart values and the whole domain list,
 * which groups domain strings under face, adnotify, bloc, image and poster. Only getters exist, so
 * the objects are filled by JSON mapping rather than by code here.
 */
package com.obmenia.sdk.model;

import java.io.Serializable;
import java.util.List;

/** answer of "update": the domain config, cached by DoMain */
public class Initialation {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * The nested beans implement Serializable but the outer Initialation does not, so only info
     * and what hangs below it can be serialized.
     */
    public static class InfoBean implements Serializable {
        private String agreement_url;
        private KfInfo kf_info;
        private int heart_time;
        private int use_heart;
        private WholeDomainList whole_domain_list;

        public String getAgreement_url() {
            return agreement_url;
        }

        public KfInfo getKf_info() {
            return kf_info;
        }

        public int getHeart_time() {
            return heart_time;
        }

        public int getUse_heart() {
            return use_heart;
        }

        public WholeDomainList getWhole_domain_list() {
            return whole_domain_list;
        }
    }

    public static class KfInfo implements Serializable {
        private String contactURL;

        public String getContactURL() {
            return contactURL;
        }
    }

    public static class WholeDomainList implements Serializable {
        private List<String> face;
        private List<String> adnotify;
        private List<String> bloc;
        private List<String> image;
        private List<String> poster;

        public List<String> getFace() {
            return face;
        }

        public List<String> getAdnotify() {
            return adnotify;
        }

        public List<String> getBloc() {
            return bloc;
        }

        public List<String> getImage() {
            return image;
        }

        public List<String> getPoster() {
            return poster;
        }
    }
}
