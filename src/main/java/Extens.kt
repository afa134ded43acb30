/**
 * Extension helpers: lastChar returns the final two characters, "abc" giving "bc", or the string
 * itself when shorter; each Boolean? helper runs its block on a matching value and returns the
 * receiver so calls chain.
 */
inline fun String.lastChar(): String { //调用后就不用判断该扩展是否空
    if (length < 2) return this
    return "" + this[length - 2] + this[length - 1]
}

inline fun run(): () -> Unit = {// 任务块：一个无参的函数，就这样写
}

// task.ifTrue{  }.ifNot{ }.ifNotOrNull{}  ext
inline fun Boolean?.ifTrue(run:()->Unit): Boolean? {
    if (this == true) run.invoke()
    return this
}

inline fun Boolean?.ifNot(run:()->Unit): Boolean? {
    if (this == false) run.invoke()
    return this
}

inline fun Boolean?.ifNotOrNull(run:()->Unit): Boolean? {
    if (this == false||this==null) run.invoke()
    return this
}
// task.ifTrue{  }.ifNot{ }.ifNotOrNull{}  ext
