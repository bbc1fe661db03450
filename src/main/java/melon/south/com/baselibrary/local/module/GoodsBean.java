/*
 * Represents one goods record: owner and category ids plus nine text attributes such as name,
 * prices, unit and barcode, all held as strings. SmartTable and SmartColumn annotations tag the
 * nine text fields with ids and header labels. fromJson builds a bean from a TemplateExampleModule
 * JSON payload. getTextMap flattens the text attributes into an ordered map keyed by Text field
 * names. hasEdit compares against an earlier copy to detect changes. equals and hashCode rest on
 * id and name only, and the nested builder assembles instances through the all-args constructor.
 */
package melon.south.com.baselibrary.local.module;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.melbebex.print.draw.util.Text;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Objects;

import melon.south.com.baselibrary.module.TemplateExampleModule;
import melon.south.com.baselibrary.view.smarttab.annotation.SmartColumn;
import melon.south.com.baselibrary.view.smarttab.annotation.SmartTable;

@SmartTable(name = "")
public class GoodsBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after recompiling,
     * as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -5348453678318529853L;
    /**
     * The id, user, industry and category fields carry no SmartColumn annotation.
     */
    public long id;
    public long userId;
    public String userAccount;
    public long industryId;
    public long categoryId;
    public String categoryName;
    public int userCategoryId;
    /**
     * Column ids run 1 to 9 but not in declaration order: name 1, originPlace 2, unit 3, norm 4,
     * level 5, retailPrice 6, rushPrice 7, priceOfficer 8, barcode 9.
     */
    @SmartColumn(id = 1, name = "品名", fixed = false)
    public String name;
    @SmartColumn(id = 5, name = "等级")
    public String level;
    @SmartColumn(id = 4, name = "规格")
    public String norm;
    @SmartColumn(id = 9, name = "商品条码")
    public String barcode;
    @SmartColumn(id = 2, name = "产地")
    public String originPlace;
    /**
     * Prices are kept as text and never parsed here. hasEdit compares them as strings, so "5" and
     * "5.0" count as different.
     */
    @SmartColumn(id = 6, name = "零售价")
    public String retailPrice;
    @SmartColumn(id = 7, name = "促销价")
    public String rushPrice;
    @SmartColumn(id = 3, name = "单位")
    public String unit;
    @SmartColumn(id = 8, name = "物价员")
    public String priceOfficer;


    /**
     * Parameter order must match the builder's build call, which passes all sixteen values
     * positionally.
     */
    public GoodsBean(long id, long userId, String userAccount, long industryId, long categoryId, String categoryName, int userCategoryId, String name, String level, String norm, String barcode, String originPlace, String retailPrice, String rushPrice, String unit, String priceOfficer) {
        this.id = id;
        this.userId = userId;
        this.userAccount = userAccount;
        this.industryId = industryId;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.userCategoryId = userCategoryId;
        this.name = name;
        this.level = level;
        this.norm = norm;
        this.barcode = barcode;
        this.originPlace = originPlace;
        this.retailPrice = retailPrice;
        this.rushPrice = rushPrice;
        this.unit = unit;
        this.priceOfficer = priceOfficer;
    }

    /**
     * Leaves every string null and every number 0. fromJson starts from this state.
     */
    public GoodsBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public long getIndustryId() {
        return industryId;
    }

    public void setIndustryId(long industryId) {
        this.industryId = industryId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getUserCategoryId() {
        return userCategoryId;
    }

    public void setUserCategoryId(int userCategoryId) {
        this.userCategoryId = userCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNorm() {
        return norm;
    }

    public void setNorm(String norm) {
        this.norm = norm;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getOriginPlace() {
        return originPlace;
    }

    public void setOriginPlace(String originPlace) {
        this.originPlace = originPlace;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getRushPrice() {
        return rushPrice;
    }

    public void setRushPrice(String rushPrice) {
        this.rushPrice = rushPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPriceOfficer() {
        return priceOfficer;
    }

    public void setPriceOfficer(String priceOfficer) {
        this.priceOfficer = priceOfficer;
    }


    /**
     * Never returns null. For a null or empty string, and for any parsing or copying failure, it
     * returns a bean whose nine text fields are null or only partly filled, with all ids left at
     * 0.
     */
    public static GoodsBean fromJson(String jsonStr) {
        GoodsBean goodsBean = new GoodsBean();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // The JSON is read into TemplateExampleModule, not GoodsBean, so its field names
                // follow that model. Only the nine text attributes are copied across; the ids and
                // category data stay at their defaults.
                TemplateExampleModule data = GsonUtils.fromJson(jsonStr, TemplateExampleModule.class);
                goodsBean.name = data.getGoods_name();
                goodsBean.barcode = data.getOne_code();
                goodsBean.originPlace = data.getOrigin();
                goodsBean.norm = data.getNorm();
                goodsBean.unit = data.getUnit();
                goodsBean.retailPrice = data.getRetail_price();
                goodsBean.rushPrice = data.getRush_price();
                goodsBean.level = data.getLevel();
                goodsBean.priceOfficer = data.getPrice_officer();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return goodsBean;
    }

    /**
     * Builds a new map on each call, keyed by each Text constant's getFledName value. Values may
     * be null when a field is unset.
     */
    public LinkedHashMap<String, String> getTextMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so iteration yields barcode first, then name,
        // origin, norm, unit, retail price, rush price, level and price officer.
        map.put(Text.ONE_CODE.getFledName(), barcode);
        map.put(Text.GOODS_NAME.getFledName(), name);
        map.put(Text.ORIGIN.getFledName(), originPlace);
        map.put(Text.NORM.getFledName(), norm);
        map.put(Text.UNIT.getFledName(), unit);
        map.put(Text.RETAIL_PRICE.getFledName(), retailPrice);
        map.put(Text.RUSH_PRICE.getFledName(), rushPrice);
        map.put(Text.LEVEL.getFledName(), level);
        map.put(Text.PRICE_OFFICER.getFledName(), priceOfficer);
        return map;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GoodsBean goodsBean = (GoodsBean) o;
        // Only id and name decide equality. Two beans with id 7 and name "tea" are equal even if
        // their prices differ, so a hash-based collection treats an edited copy as the same entry.
        return id == goodsBean.id && Objects.equals(name, goodsBean.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, which keeps equal beans in the same hash
        // bucket.
        return Objects.hash(id, name);
    }

    /**
     * True when userCategoryId differs or any of the nine text attributes differs under
     * compareAttr. The ids, userAccount, industryId, categoryId and categoryName are not compared.
     * old must be non-null.
     */
    public boolean hasEdit(GoodsBean old) {
        return userCategoryId != old.userCategoryId
                || !compareAttr(name, old.name)
                || !compareAttr(retailPrice, old.retailPrice)
                || !compareAttr(rushPrice, old.rushPrice)
                || !compareAttr(unit, old.unit)
                || !compareAttr(norm, old.norm)
                || !compareAttr(originPlace, old.originPlace)
                || !compareAttr(level, old.level)
                || !compareAttr(priceOfficer, old.priceOfficer)
                || !compareAttr(barcode, old.barcode);
    }

    /**
     * Loose string equality used by hasEdit. A null current value matches a null or empty old
     * value. A non-null value matches any old value equal to it ignoring case.
     */
    private boolean compareAttr(String a1, String a2) {
        if (a1 == null) {
            return a2 == null || a2.isEmpty();
        }
        // Because the null check is on a1 only, order matters. Current null against old "" counts
        // as equal, but current "" against old null returns false and is reported as an edit. "Kg"
        // against "kg" is equal.
        return a1.equalsIgnoreCase(a2);
    }

    /**
     * Fluent builder whose public fields mirror GoodsBean. Each with method sets one field and
     * returns the same builder, so calls chain.
     */
    public static final class GoodsBeanBuilder {
        public long id;
        public long userId;
        public String userAccount;
        public long industryId;
        public long categoryId;
        public String categoryName;
        public int userCategoryId;
        public String name;
        public String level;
        public String norm;
        public String barcode;
        public String originPlace;
        public String retailPrice;
        public String rushPrice;
        public String unit;
        public String priceOfficer;

        /**
         * The private constructor forces creation through aGoodsBean.
         */
        private GoodsBeanBuilder() {
        }

        public static GoodsBeanBuilder aGoodsBean() {
            return new GoodsBeanBuilder();
        }

        public GoodsBeanBuilder withId(long id) {
            this.id = id;
            return this;
        }

        public GoodsBeanBuilder withUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public GoodsBeanBuilder withUserAccount(String userAccount) {
            this.userAccount = userAccount;
            return this;
        }

        public GoodsBeanBuilder withIndustryId(long industryId) {
            this.industryId = industryId;
            return this;
        }

        public GoodsBeanBuilder withCategoryId(long categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public GoodsBeanBuilder withCategoryName(String categoryName) {
            this.categoryName = categoryName;
            return this;
        }

        public GoodsBeanBuilder withUserCategoryId(int userCategoryId) {
            this.userCategoryId = userCategoryId;
            return this;
        }

        public GoodsBeanBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public GoodsBeanBuilder withLevel(String level) {
            this.level = level;
            return this;
        }

        public GoodsBeanBuilder withNorm(String norm) {
            this.norm = norm;
            return this;
        }

        public GoodsBeanBuilder withBarcode(String barcode) {
            this.barcode = barcode;
            return this;
        }

        public GoodsBeanBuilder withOriginPlace(String originPlace) {
            this.originPlace = originPlace;
            return this;
        }

        public GoodsBeanBuilder withRetailPrice(String retailPrice) {
            this.retailPrice = retailPrice;
            return this;
        }

        public GoodsBeanBuilder withRushPrice(String rushPrice) {
            this.rushPrice = rushPrice;
            return this;
        }

        public GoodsBeanBuilder withUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public GoodsBeanBuilder withPriceOfficer(String priceOfficer) {
            this.priceOfficer = priceOfficer;
            return this;
        }

        /**
         * Fields never set on the builder reach the bean as 0 or null. Each call creates a new
         * GoodsBean from the builder's current values.
         */
        public GoodsBean build() {
            return new GoodsBean(id, userId, userAccount, industryId, categoryId, categoryName, userCategoryId, name, level, norm, barcode, originPlace, retailPrice, rushPrice, unit, priceOfficer);


        }
    }
}
