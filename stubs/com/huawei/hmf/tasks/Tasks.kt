/*
 * Stand-in for Huawei's task classes, which no registry here serves: only what
 * HuaweiApiLocationClient calls. Tasks are made already complete with their answer.
 */
package com.huawei.hmf.tasks

/**
 * Always successful here, unlike real tasks, which can fail.
 */
class Task<TResult>(val result: TResult) {
    val isSuccessful: Boolean = true
}

object Tasks {
    @JvmStatic
    fun <TResult> await(task: Task<TResult>): TResult = task.result
}
