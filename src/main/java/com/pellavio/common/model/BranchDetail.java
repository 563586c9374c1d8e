package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A brand with branches: its name, photo, counts and the branches by city.
 */
public class BranchDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private int resTotalCount;
    private int revTotalCount;
    private int phoTotalCount;
    private String name;
    private Photo photo;

    public int getResTotalCount() {
        return resTotalCount;
    }

    public void setResTotalCount(int resTotalCount) {
        this.resTotalCount = resTotalCount;
    }

    public int getRevTotalCount() {
        return revTotalCount;
    }

    public void setRevTotalCount(int revTotalCount) {
        this.revTotalCount = revTotalCount;
    }

    public int getPhoTotalCount() {
        return phoTotalCount;
    }

    public void setPhoTotalCount(int phoTotalCount) {
        this.phoTotalCount = phoTotalCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    private ArrayList<BranchCity> listCity = new ArrayList<>();

    public ArrayList<BranchCity> getListCity() {
        return listCity;
    }

    public void setListCity(ArrayList<BranchCity> listCity) {
        this.listCity = listCity;
    }

    /**
     * A city with the number of the brand's branches in it.
     */
    public static class BranchCity extends City implements Serializable {
        private static final long serialVersionUID = 1L;

        private String totalRes;
        private String enName;

        public String getEnName() {
            return enName;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public String getTotalRes() {
            return totalRes;
        }

        public void setTotalRes(String totalRes) {
            this.totalRes = totalRes;
        }
    }
}
