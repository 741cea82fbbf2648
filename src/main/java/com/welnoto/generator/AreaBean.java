/*
 * greenDAO entity for one area: a primary-key ID, a name, and the ID of its parent area, which
 * links provinces, cities and counties into a tree.
 */
package com.welnoto.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 地区（省、市、县），也是服务器返回的地区数据 {id, name, parentId}；省的 parentId 存为 -1
 */
@Entity
public class AreaBean {

    @Id
    private Long id;
    private String name;
    /**
     * A null parent ID is written to the table as SQL NULL, because the DAO skips binding null
     * fields.
     */
    private Long parentId;

    public AreaBean(Long id, String name, Long parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    public AreaBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return this.parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
