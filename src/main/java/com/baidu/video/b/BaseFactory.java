package com.baidu.video.b;

/**
 * Base of the factories whose static create(Context) returns a BaseService.
 */
public abstract class BaseFactory {
}
