/*
 * Holds a login outcome: the token plus the member's external id, source, name and picture, all
 * read-only strings.
 */
package cn.braletor.ott.education.entity;

/** Login result (getSanFangLoginState, getPhoneLoginVerify, H5 login JSON). */
public class LoginData {
    private String token;
    /**
     * Spelled exteranlId, and its getter keeps that spelling.
     */
    private String exteranlId;
    private String source;
    private String memberName;
    private String memberShowPicture;

    public String getToken() { return token; }
    public String getExteranlId() { return exteranlId; }
    public String getSource() { return source; }
    public String getMemberName() { return memberName; }
    public String getMemberShowPicture() { return memberShowPicture; }
}
