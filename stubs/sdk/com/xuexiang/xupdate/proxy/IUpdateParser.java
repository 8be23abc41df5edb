/*
 * Stand-in for XUpdate's update parser (no registry serves the library): turns the checked URL's
 * body into an UpdateEntity.
 */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParser {
    UpdateEntity parseJson(String json) throws Exception;
}
