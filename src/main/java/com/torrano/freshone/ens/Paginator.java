package com.torrano.freshone.ens;

import java.io.Serializable;

/**
 * Paging of a list reply. page equals pages on the last page. Serializable because Cates is.
 */
public class Paginator implements Serializable {

    /**
     * These are text. Compare page and pages as numbers for order: as text, "9" sorts after "10".
     */
    private String page;
    private String pages;
    private String items;

    public String getPage() {
        return page;
    }

    public String getPages() {
        return pages;
    }

    public String getItems() {
        return items;
    }
}
