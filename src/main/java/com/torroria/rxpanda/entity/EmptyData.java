package com.torroria.rxpanda.entity;

/**
 * The result of a call whose answer carries no data.
 */
public class EmptyData {
}
