/*
 * Empty model class with no fields or behaviour of its own.
 */
package com.selnevan.mobile.corecomponents.model;

public class News {
}
