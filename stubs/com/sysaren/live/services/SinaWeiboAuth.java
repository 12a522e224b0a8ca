package com.sysaren.live.services;

/**
 * Stand-in for the Weibo sign-in, a service this program does not have. Nothing here calls it.
 */
public class SinaWeiboAuth {
}
