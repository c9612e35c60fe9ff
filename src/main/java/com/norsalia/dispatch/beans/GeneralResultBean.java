/*
 * Generic response wrapper holding the result code, its description and a payload of type T that
 * GeneralOnSubscribe fills through fastjson.
 */
package com.norsalia.dispatch.beans;

/** 通用返回结果 */
public class GeneralResultBean<T> {
    public String resultcode;
    public String resultdesc;
    public T result;

    public String getResultcode() { return resultcode; }

    public String getResultdesc() { return resultdesc; }
}
