package com.zaltavia.module_db.entity;

/** One search of a user, stored inside {@link User#getSearchList()}. */
public class Search {
}
