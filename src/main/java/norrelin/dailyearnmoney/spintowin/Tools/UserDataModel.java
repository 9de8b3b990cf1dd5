/*
 * Holds one user's profile, referral and payment-request values as a plain mutable object. Fields
 * are filled through setters or the email constructor and read back through matching getters, with
 * no validation or derived values. The numeric ids and amounts are boxed Integer, so each stays
 * null until set, and viewType starts at 1 and can be changed in a chained call.
 */
package norrelin.dailyearnmoney.spintowin.Tools;

public class UserDataModel {

    String name;
    String email;
    String thumbnail;
    /**
     * Starts at 1 under both constructors; only setViewType changes it.
     */
    private int viewType = 1;

    String number,payType,Paytm_number;
    /**
     * Boxed Integer fields start null, so unboxing an unset one into an int, for example int b =
     * getClosing_balance(), throws NullPointerException.
     */
    Integer User_id,Payment_id,Closing_balance,TEZ,Debit_balance,payAmt,Payment_approved;
    String referencecode,referenceused;
    String Request_Date,Approved_Date;
    /**
     * Starts false, so a model that was never given a value reports false rather than an unknown
     * state.
     */
    boolean isFirstTimeLogin;

    /**
     * Leaves every String and Integer field null and isFirstTimeLogin false.
     */
    public UserDataModel(){}
    /**
     * Sets only the email; all other fields keep their defaults.
     */
    public UserDataModel(String mEmail) {
        email = mEmail;
    }

    public String getPaytm_number() {
        return Paytm_number;
    }

    public void setPaytm_number(String paytm_number) {
        Paytm_number = paytm_number;
    }

    public String getReferencecode() {
        return referencecode;
    }

    public void setReferencecode(String referencecode) {
        this.referencecode = referencecode;
    }

    public String getReferenceused() {
        return referenceused;
    }

    public void setReferenceused(String referenceused) {
        this.referenceused = referenceused;
    }

    /**
     * The getter and setter share this one field even though only the getter keeps the "is"
     * prefix.
     */
    public boolean isFirstTimeLogin() {
        return isFirstTimeLogin;
    }

    public void setFirstTimeLogin(boolean firstTimeLogin) {
        isFirstTimeLogin = firstTimeLogin;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public Integer getTEZ() {
        return TEZ;
    }

    public void setTEZ(Integer TEZ) {
        this.TEZ = TEZ;
    }

    public Integer getClosing_balance() {
        return Closing_balance;
    }

    public void setClosing_balance(Integer closing_balance) {
        Closing_balance = closing_balance;
    }

    public Integer getUser_id() {
        return User_id;
    }

    public void setUser_id(Integer user_id) {
        User_id = user_id;
    }

    public Integer getPayment_id() {
        return Payment_id;
    }

    public void setPayment_id(Integer payment_id) {
        Payment_id = payment_id;
    }

    public Integer getPayment_approved() {
        return Payment_approved;
    }

    public void setPayment_approved(Integer payment_approved) {
        Payment_approved = payment_approved;
    }

    public Integer getDebit_balance() {
        return Debit_balance;
    }

    public void setDebit_balance(Integer debit_balance) {
        Debit_balance = debit_balance;
    }

    public Integer getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(Integer payAmt) {
        this.payAmt = payAmt;
    }

    public String getRequest_Date() {
        return Request_Date;
    }

    public void setRequest_Date(String request_Date) {
        Request_Date = request_Date;
    }

    public String getApproved_Date() {
        return Approved_Date;
    }

    public void setApproved_Date(String approved_Date) {
        Approved_Date = approved_Date;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEmail() {
        return email;
    }
    public void setEmail(String mEmail) {
        email = mEmail;
    }

    public String getName() {
        return name;
    }
    public void setName(String mName) {
        name = mName;
    }

    public String getThumbnail() {
        return thumbnail;
    }
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    /**
     * Returns this so the call can be chained: new UserDataModel(mail).setViewType(2) yields that
     * same object with viewType 2.
     */
    public UserDataModel setViewType(int vt){
        this.viewType = vt;
        return this;
    }
    public int getViewType() {
        return viewType;
    }
}
