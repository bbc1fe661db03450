/*
 * A RecommendBean whose id and name both read as width*height; width "50" and height "30" give
 * "50*30".
 */
package melon.south.com.baselibrary.module

class SizeBean:RecommendBean(){
    var height:String = ""
    var width:String=  ""

    override val id: String
        get() = "$width*$height"

    override val name: String
        get() = "$width*$height"

}
