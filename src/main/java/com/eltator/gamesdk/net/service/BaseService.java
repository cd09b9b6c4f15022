package com.eltator.gamesdk.net.service;

// SKELETON: to be filled (helper C)
public class BaseService {
    public static String XIEYIHTML = "";
}
