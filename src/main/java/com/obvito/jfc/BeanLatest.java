/*
 * Holds one gallery entry: an int id, an image string and a name. GalleryFragment builds one from
 * each JSON object it receives and keeps them in the list it hands to TabLatestAdapter.
 */
package com.obvito.jfc;

public class BeanLatest {
    String latest_img,latest_name;
    int id;

    public BeanLatest() {

    }

    /**
     * The id comes first in the parameter list, not in field order.
     */
    public BeanLatest(int id,String latest_img,String latest_name) {
        this.latest_img = latest_img;
        this.latest_name = latest_name;
        this.id = id;
    }

    public String getLatest_name() {
        return latest_name;
    }

    public void setLatest_name(String latest_name) {
        this.latest_name = latest_name;
    }

    public String getLatest_img() {
        return latest_img;
    }

    public void setLatest_img(String latest_img) {
        this.latest_img = latest_img;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
