/*
 * Checked exception with no fields or constructors of its own.
 */
package com.baidu.news.error;

public class DataException extends Exception {
}
