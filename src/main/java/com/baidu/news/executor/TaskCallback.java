/*
 * A ManagedService subtype with no members of its own; TaskExecutor implements it.
 */
package com.baidu.news.executor;

import com.baidu.news.base.ManagedService;

public interface TaskCallback extends ManagedService {
}
