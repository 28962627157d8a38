package net.bravatra.library.domain;

/**
 * 环信好友。
 */
public class User {
}
