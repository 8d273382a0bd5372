/*
 * Serializable wrapper pairing a Cates_goods item with a SpingData value and a boolean flag that
 * defaults to true.
 */
package com.torrano.freshone.ens;

import java.io.Serializable;

public class SpingDataInfo implements Serializable {
    /**
     * SPING_GOODS and SPING_RECOMMEND_GOODS are plain int constants, 1 and 2; nothing in this
     * class reads them.
     */
    public static final int SPING_GOODS=1;
    public static final int SPING_RECOMMEND_GOODS=2;
    private boolean IS_Sping=true;
    private Cates_goods cates_good;
    private SpingData spingData;


    /**
     * The no-argument constructor leaves IS_Sping true and both references null.
     */
    public SpingDataInfo(){}
    public SpingDataInfo(boolean IS_Sping,Cates_goods cates_good,SpingData spingData){
        this.IS_Sping=IS_Sping;
        this.cates_good=cates_good;
        this.spingData=spingData;
    }

    public boolean IS_Sping() {
        return IS_Sping;
    }

    public void setIS_Sping(boolean IS_Sping) {
        this.IS_Sping = IS_Sping;
    }

    public Cates_goods getCates_good() {
        return cates_good;
    }

    public void setCates_good(Cates_goods cates_good) {
        this.cates_good = cates_good;
    }

    public SpingData getSpingData() {
        return spingData;
    }

    public void setSpingData(SpingData spingData) {
        this.spingData = spingData;
    }
}
