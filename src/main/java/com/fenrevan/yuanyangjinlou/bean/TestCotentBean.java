/*
 * Wraps a status code, a message and a list of TestBean questions.
 */
package com.fenrevan.yuanyangjinlou.bean;

import java.io.Serializable;
import java.util.List;

public class TestCotentBean implements Serializable{

    public int ret_code;
    public String message;
    public List<TestBean> data;

}
