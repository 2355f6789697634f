/*
 * Holds the labels, option lists and chosen answers of a looking-for form as a Gson model, and
 * each field is read and written under its snake_case @SerializedName key. The class has a
 * no-argument constructor, so Gson keeps the initial values for any key the JSON lacks: empty
 * strings, empty lists, and -1 for the type id.
 */
package app.lookingfor.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LookingForForm {


    /**
     * Nullable, so an explicit JSON null is stored as null, while an absent key leaves the initial
     * -1.
     */
    @Expose
    @SerializedName("type_id")
    var typeId: Int? = -1

    @Expose
    @SerializedName("type")
    var type: String = ""


    @Expose
    @SerializedName("i_am_label_text")
    var  iAmLabelText:String = ""

    @Expose
    @SerializedName("i_am_value_text")
    var  iAmValueText:String = ""

    @Expose
    @SerializedName("what_label_text")
    var whatLabelText:String = ""

    /**
     * Holds the options offered for the what question, while the single chosen answer goes in
     * whatSelectedValue.
     */
    @Expose
    @SerializedName("what_value_list")
    var whatValueList:List<String> = ArrayList<String>()

    @Expose
    @SerializedName("where_label_text")
    var  whereLabelText:String = ""

    @Expose
    @SerializedName("ground_label_text")
    var  groundLabelText:String = ""

    @Expose
    @SerializedName("when_label_text")
    var whenLabelText:String = ""

    @Expose
    @SerializedName("how_label_text")
    var howLabelText:String = ""

    @Expose
    @SerializedName("how_value_list")
    var howValueList:List<String> = ArrayList<String>()

    @Expose
    @SerializedName("what_selected_value")
    var  whatSelectedValue:String = ""

    /**
     * The where and ground answers are lists, whereas the what, when and how answers are single
     * strings.
     */
    @Expose
    @SerializedName("where_selected_value")
    var whereSelectedValue:List<String> = ArrayList<String>()

    @Expose
    @SerializedName("when_selected_value")
    var whenSelectedValue:String = ""

    @Expose
    @SerializedName("how_selected_value")
    var howSelectedValue:String = ""


    @Expose
    @SerializedName("comment_label_text")
    var commentLabelText:String = ""


    @Expose
    @SerializedName("comment_selected_value")
    var commentSelectedValue:String = ""


    @Expose
    @SerializedName("ground_selected_value")
    var groundSelectedValue:List<String> = ArrayList<String>()

    @Expose
    @SerializedName("type_icon")
    var typeIcon:String=""

    @Expose
    @SerializedName("type_color")
    var typeColor:String = ""

    @Expose
    @SerializedName("ball_type_label_text")
    var ballTypeLabelText:String = ""


    @Expose
    @SerializedName("ball_type_value_list")
    var ballTypeValueList:List<String> = ArrayList<String>()


    /**
     * Chosen ball types are held as Int values, while the offered options in ballTypeValueList are
     * strings.
     */
    @Expose
    @SerializedName("ball_type_selected_value")
    var ballTypeSelectedValue:List<Int> = ArrayList<Int>()

}
