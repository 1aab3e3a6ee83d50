/*
 * Plain data holder for one dictionary row, with an id, the word in en and its counterpart in fa.
 * DictionaryDBHandler fills one of these for each result row through the setters.
 */
package com.belradex.ieltsteam.dataModels;

@SuppressWarnings("All")
public class Dictionary {
    public int dictionaryId;
    public String en;
    public String fa;

    public Dictionary() {

    }

    public int getDictionaryId() {
        return dictionaryId;
    }

    public String getEn() {
        return en;
    }

    public String getFa() {
        return fa;
    }

    public void setDictionaryId(int dictionaryId) {
        this.dictionaryId = dictionaryId;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setFa(String fa) {
        this.fa = fa;
    }
}
