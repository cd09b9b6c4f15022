/*
 * Carries five domain lists restored from a cache. Each list starts empty and is replaced whole by
 * its setter, and isEmpty tells whether any list holds an entry.
 */
package com.obmenia.sdk.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** the domain lists restored from the cache */
public class CacheUrls {
    private List<String> cacheFaces = new ArrayList<>();
    private List<String> cacheAdnotifys = new ArrayList<>();
    private List<String> cacheBdlogss = new ArrayList<>();
    private List<String> cacheImages = new ArrayList<>();
    private List<String> cachePosters = new ArrayList<>();

    public void setCacheFaces(List<String> cacheFaces) {
        this.cacheFaces = cacheFaces;
    }

    public void setCacheAdnotifys(List<String> cacheAdnotifys) {
        this.cacheAdnotifys = cacheAdnotifys;
    }

    public void setCacheBdlogss(List<String> cacheBdlogss) {
        this.cacheBdlogss = cacheBdlogss;
    }

    public void setCacheImages(List<String> cacheImages) {
        this.cacheImages = cacheImages;
    }

    public void setCachePosters(List<String> cachePosters) {
        this.cachePosters = cachePosters;
    }

    /** true when every list is empty */
    public boolean isEmpty() {
        // A setter may store null, and a null list counts as empty. For example, four empty lists
        // plus one list with a single poster domain give false.
        for (List<String> list : Arrays.asList(cacheFaces, cacheAdnotifys, cacheBdlogss, cacheImages, cachePosters)) {
            if (list != null && !list.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
