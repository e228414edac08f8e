/*
 * Holds one page of results: the page number, the `per` count, totalPages and totalRecords, plus a
 * list of the nested Results records. Every field is set and read through plain getters and
 * setters, and no method checks that the values agree with each other. Each Results entry carries
 * an item name, an integer value, a head_pic string, a userid, an itemid and a changeType string.
 * It has no behaviour beyond storing these values.
 */
package com.android.allin.chatsingle.bean;

import java.util.List;

public class BackgroundDataBean {

    private int page;
    private int per;
    /**
     * Stays null until setResults is called, so callers should check it before iterating.
     */
    private List<Results> results;
    private int totalPages;
    private int totalRecords;

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPer(int per) {
        this.per = per;
    }

    public int getPer() {
        return per;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }

    public List<Results> getResults() {
        return results;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public int getTotalRecords() {
        return totalRecords;
    }


    /**
     * Results is a non-static inner class, so building one in code needs an enclosing instance,
     * written as outer.new Results().
     */
    public class Results {
        /**
         * Unlike the other fields this one is package-private, so classes in the same package can
         * read or write it without the accessors.
         */
        String changeType;
        /**
         * Starts at -1 rather than Java's default of 0, so a Results whose value is never set
         * reads back as -1.
         */
        private int item_value=-1;

        private String item_name;

        private String head_pic;

        private String userid;

        private String itemid;


        public void setItem_value(int item_value) {
            this.item_value = item_value;
        }
        public int getItem_value() {
            return item_value;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }
        public String getItem_name() {
            return item_name;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }
        public String getHead_pic() {
            return head_pic;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
        public String getUserid() {
            return userid;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }
        public String getItemid() {
            return itemid;
        }
        public String getChangeType() {
            return changeType;
        }

        public void setChangeType(String changeType) {
            this.changeType = changeType;
        }
    }
}
