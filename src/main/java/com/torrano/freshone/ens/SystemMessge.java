/*
 * Holds a Paginator and a list of Site_mail_list entries, both created at construction, so the
 * getters return non-null objects until a setter replaces them, possibly with null.
 */
package com.torrano.freshone.ens;

import java.util.ArrayList;
import java.util.List;

public class SystemMessge {
    private Paginator paginator=new Paginator();

    public void setPaginator(Paginator paginator){
        this.paginator = paginator;
    }
    public Paginator getPaginator(){
        return this.paginator;
    }
    private List<Site_mail_list> site_mail_list=new ArrayList<Site_mail_list>();

    public void setSite_mail_list(List<Site_mail_list> site_mail_list){
        this.site_mail_list = site_mail_list;
    }
    public List<Site_mail_list> getSite_mail_list(){
        return this.site_mail_list;
    }
}
