/*
 * Stand-in for XUpdate's update prompter (no registry serves the library): shows a found update.
 */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdatePrompter {
    void showPrompt(UpdateEntity updateEntity);
}
