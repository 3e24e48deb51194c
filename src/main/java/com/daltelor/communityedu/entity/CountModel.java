/*
 * Server reply that carries a single count.
 */
package com.daltelor.communityedu.entity;

public class CountModel {
    public int count;
}
