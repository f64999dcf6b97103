package com.zaltavia.module_db.entity;

/** One collected item of a user, stored inside {@link User#getCollectionList()}. */
public class Collection {
}
