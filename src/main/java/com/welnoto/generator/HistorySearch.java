/*
 * greenDAO entity for one past search: the searched text and the time of the search, keyed by a
 * nullable Long ID.
 */
package com.welnoto.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史
 */
@Entity
public class HistorySearch {

    /**
     * A null id lets the database assign the row ID on insert.
     */
    @Id
    private Long id;
    private String searchContent;
    /**
     * Nullable Long, so a missing time must be checked before unboxing to long.
     */
    private Long searchTime;

    public HistorySearch(Long id, String searchContent, Long searchTime) {
        this.id = id;
        this.searchContent = searchContent;
        this.searchTime = searchTime;
    }

    public HistorySearch() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchContent() {
        return this.searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public Long getSearchTime() {
        return this.searchTime;
    }

    public void setSearchTime(Long searchTime) {
        this.searchTime = searchTime;
    }
}
