/*
 * Stores a user's profile and authorization token as a Realm object keyed by Id. The static
 * factory copies a LoginUser into a new, not-yet-stored instance, mapping display name to name.
 * The no-argument constructor, which Realm also needs, makes token, email and phone start as empty
 * strings rather than null.
 */
package com.pellavio.login.realm;

import com.pellavio.common.model.LoginUser;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmUser extends RealmObject {
    /**
     * Realm identifies the stored row by this key, so two objects with the same Id cannot be kept
     * as separate rows.
     */
    @PrimaryKey
    private String Id;
    private String name;
    private String userName;
    private String firstName;
    private String lastName;
    private String authorizedToken;
    private String email;
    private String phone;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAuthorizedToken() {
        return authorizedToken;
    }

    public void setAuthorizedToken(String authorizedToken) {
        this.authorizedToken = authorizedToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Only token, email and phone get empty-string defaults; Id, name, userName, firstName and
     * lastName stay null until set.
     */
    public RealmUser() {
        super();
        setAuthorizedToken("");
        setEmail("");
        setPhone("");
    }

    /**
     * The setters assign whatever LoginUser returns, so a null from LoginUser replaces the
     * constructor's empty-string default. The result is an ordinary Java object until it is copied
     * into a Realm.
     */
    public static RealmUser createRealmLoginUser(LoginUser loginUser) {
        RealmUser realmUser = new RealmUser();

        realmUser.setId(loginUser.getId());
        realmUser.setName(loginUser.getDisplayName());
        realmUser.setUserName(loginUser.getUserName());
        realmUser.setFirstName(loginUser.getFirstName());
        realmUser.setLastName(loginUser.getLastName());
        realmUser.setAuthorizedToken(loginUser.getAuthorizedToken());
        realmUser.setEmail(loginUser.getEmail());
        realmUser.setPhone(loginUser.getPhone());
        return realmUser;
    }
}
