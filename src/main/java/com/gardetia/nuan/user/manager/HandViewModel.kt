package com.gardetia.nuan.user.manager

class HandViewModel {
    data object copyHandBean {
        suspend fun step2(callback:(Boolean)->Unit){
            callback.invoke(false)
        }
        /**
         * Only this step reports true; step2 and step4 always report false.
         */
        suspend fun step3(callback:(Boolean)->Unit){
            callback.invoke(true)
        }
        suspend fun step4(callback:(Boolean)->Unit){
            callback.invoke(false)
        }
    }
}
