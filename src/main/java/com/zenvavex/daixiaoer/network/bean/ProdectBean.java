/*
 * One product in product list answers, filled by Gson from same-named JSON keys. LoanListFragment
 * gets it back from a clicked row's tag and opens it.
 */
package com.zenvavex.daixiaoer.network.bean;

public class ProdectBean extends ItemBean {

    /**
     * The only numeric amount; odds and apply_num stay strings as sent.
     */
    private int loan_money_max;
    private String odds;
    private String apply_num;
    private String apply_condition;
    private String loan_term;
    private String position;
    private boolean is_top;

    public int getLoan_money_max() {
        return loan_money_max;
    }

    public void setLoan_money_max(int loan_money_max) {
        this.loan_money_max = loan_money_max;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public String getApply_num() {
        return apply_num;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    public String getApply_condition() {
        return apply_condition;
    }

    public void setApply_condition(String apply_condition) {
        this.apply_condition = apply_condition;
    }

    public String getLoan_term() {
        return loan_term;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Gson reads fields directly, so this getter's name does not affect parsing.
     */
    public boolean getIs_top() {
        return is_top;
    }
}
