package com.gardetia.nuan.user.manager

class CopyHandCallbacks {
    data object copyHandBean {
        suspend fun falseStep(callback:(Boolean)->Unit){
            callback.invoke(false)
        }
        /**
         * Only this step reports true; falseStep and falseAltStep always report false.
         */
        suspend fun trueStep(callback:(Boolean)->Unit){
            callback.invoke(true)
        }
        suspend fun falseAltStep(callback:(Boolean)->Unit){
            callback.invoke(false)
        }
    }
}
