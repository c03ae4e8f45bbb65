package com.bytedance.ttgame.module.notice.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The announcements found, in the server's order.
 */
public class ResponseData {
    private List<Notice> data = new ArrayList<>();

    public List<Notice> getData() {
        return data;
    }
}
