/*
 * Describes a paper option by id, code, checked flag and blind zone, with helpers to build one
 * from an id and map a code to a display key.
 */
package melon.south.com.baselibrary.module

class PaperProperty{
    var id = 0
    var name=""
    var code=""
    var checked=false
    /** 失纸空间  */
    var blindZone=""

    companion object {
        /**
         * Codes "2" to "6" map to their own keys, and any other code, such as "1" or "7", gets
         * "app00280".
         */
        fun getDisplayName(code:String):String{
            var name =""
            when(code){
                "2" ->{
                    name = "app00283"
                }

                "3" ->{
                    name = "app00282"
                }

                "4" ->{
                    name = "app00281"
                }
                "5" ->{
                    name = "app00818"
                }
                "6" ->{
                    name = "app00989"
                }
                else ->{
                    name ="app00280"
                }
            }
            return name
        }
         fun create( id:Int):PaperProperty{
            val paperProperty=PaperProperty()
            // The code always mirrors the id as text, so create(3) gives code "3".
            paperProperty.code = "$id"
            paperProperty.id = id
            return paperProperty
        }
    }
}
