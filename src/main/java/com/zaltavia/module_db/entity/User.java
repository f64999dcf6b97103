/*
 * Plain data holder for one stored user: a numeric record id, a string user id, and the user's
 * collection and search lists, each nullable and reached through getters and setters.
 */
package com.zaltavia.module_db.entity;

import java.util.List;

/** The stored record of one user (table USER): the user id with the user's collections and searches. */
public class User {
    /**
     * Boxed Long, so it may be null, as every field is after the no-argument constructor.
     */
    private Long _id;
    private String user_id;
    private List<Collection> collectionList;
    private List<Search> searchList;

    public User() {
    }

    public User(Long _id, String user_id, List<Collection> collectionList, List<Search> searchList) {
        this._id = _id;
        this.user_id = user_id;
        // Lists are kept by reference, not copied, so later changes by the caller show through the
        // getters.
        this.collectionList = collectionList;
        this.searchList = searchList;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<Collection> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<Collection> collectionList) {
        this.collectionList = collectionList;
    }

    public List<Search> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<Search> searchList) {
        this.searchList = searchList;
    }
}
