package com.facebook.d1

/**
 * Class used to save each status and code.
 */
class a0 {

    private var a: Int = 0

    /**
     * Until c and d are called, a is 0 and b is z.SUCCESS.
     */
    private var b: z = z.SUCCESS

    fun a(): Int = a

    fun b(): z = b

    fun c(a: Int) {
        this.a = a
    }

    fun d(b: z) {
        this.b = b
    }
}
