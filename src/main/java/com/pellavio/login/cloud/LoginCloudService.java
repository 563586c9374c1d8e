/*
 * Builds and sends the account requests of the cloud API: sign-up, several login forms, profile
 * reads and updates, password changes, phone operations, blocking and login-session control. Each
 * method that sends a request follows the same steps. It creates a CloudRequest, sets an API
 * number tag, a URL and an HTTP method, and adds body parameters and sometimes a user-token
 * header. It then hands the request and a new response object to the CloudDispatcher singleton and
 * returns that same response object. The class keeps no fields of its own. Shared state is read
 * from CommonGlobalData (location, login user) and UserManager (authorized token).
 */
package com.pellavio.login.cloud;

import android.text.TextUtils;

import com.pellavio.cloudservice.CloudConst;
import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.cloudservice.CloudRequest;
import com.pellavio.cloudservice.CloudRequestParam;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.CommonApiConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Address;
import com.pellavio.common.model.LoginUser;
import com.pellavio.login.LoginUtils;
import com.pellavio.login.UserManager;
import com.pellavio.login.cloud.response.AccountBalanceResponse;
import com.pellavio.login.cloud.response.CyberCardResponse;
import com.pellavio.login.cloud.response.ListLoginSessionResponse;
import com.pellavio.login.cloud.response.PhoneVerifyResponse;
import com.pellavio.login.cloud.response.UserProfileResponse;
import com.pellavio.login.newlogin.signup.SignUpResponse;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginCloudService {

	/**
	 * Passes a null referral code. Because the four-argument form checks it with
	 * TextUtils.isEmpty, no Code parameter is sent.
	 */
	public static SignUpResponse registerNewAccount(final String email, final String password, String displayName){
		return registerNewAccount(email, password, displayName, null);
	}

	public static SignUpResponse registerNewAccount(final String email, final String password, String displayName, String referralCode){
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.1");
		// encryptPass starts as the plain password. If LoginUtils.encryptUserPassWord throws, the
		// flag turns false and the plain text is sent under "Password" instead of "EPassword".
		String encryptPass = password;
		boolean isEncypt = true;
		try {
			encryptPass = LoginUtils.encryptUserPassWord(password);
		} catch (Exception ex) {
            isEncypt = false;
        }
		// The base URL is read from CommonApiConfigs on every call, so a change there affects the
		// next request.
		params.setURL(String.format("%s/user/register", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");
		// The email is XML-escaped here; login sends its email unescaped.
		params.addRequestParameter("Email", FUtils.encodeXmlSpecialCharacter(email));

		if (isEncypt)
            params.addRequestParameter("EPassword", encryptPass);
		else
            params.addRequestParameter("Password", password);
		// A display name made only of spaces is skipped, because it is trimmed before the length
		// test. For example, "  " has length 0 after trimming.
		if (displayName != null && displayName.trim().length() > 0) {
			params.addRequestParameter("DisplayName", FUtils.encodeXmlSpecialCharacter(displayName));
		}
		// Position is sent only when a location is known. Latitude and longitude become strings by
		// concatenation with "", as Lat and Long attributes of one parameter.
		if(CommonGlobalData.getInstance().getMyLocation() != null){
			params.add2AttributeRequestParameter("Position", "Lat", ""+CommonGlobalData.getInstance().getMyLocation().getLatitude(),
					"Long", ""+CommonGlobalData.getInstance().getMyLocation().getLongitude());
		}
		// TextUtils.isEmpty treats null and "" alike, so both leave out the Code parameter.
		if (!TextUtils.isEmpty(referralCode)) {
			params.addRequestParameter("Code", referralCode);
		}
		SignUpResponse res = new SignUpResponse();
		// The same res object passed to dispatch is the one returned, so callers read the outcome
		// from it.
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	
	/**
	 * Uses the same encrypt-or-fallback choice as registration, but the email goes unescaped and
	 * no display name or location is added.
	 */
	public static UserProfileResponse login(final String email, final String password) {
		CloudRequest params = new CloudRequest();
		String encryptPass = password;
		boolean isEncrypt = true;
		try {
			encryptPass = LoginUtils.encryptUserPassWord(password);
		} catch (Exception e) {
            isEncrypt = false;
        }
		params.setURL(String.format("%s/user/login", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");
		params.setApiNumber("3.2");
		params.addRequestParameter("Email",  email);
		if (isEncrypt)
            params.addRequestParameter("EPassword", encryptPass);
		else
            params.addRequestParameter("Password", password);
		UserProfileResponse res = new UserProfileResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	
	public static UserProfileResponse getUserProfileById(final String userId) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.4");
		// userId is put into the path as given. String.format renders a null id as the text
		// "null".
		params.setURL(String.format("%s/user/%s/profile", CommonApiConfigs.getApiUrl(), userId));
		params.setMethod("GET");
		UserProfileResponse res = new UserProfileResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	public static AccountBalanceResponse getUserAccountBalance(final String domainUrl) {
        // With no login user in CommonGlobalData, no request is made and null is returned; callers
        // must check for null.
        if (CommonGlobalData.getInstance().getLoginUser() == null)
            return null;
        CloudRequest params = new CloudRequest();
        params.setApiNumber("3.53");
        // The host comes from the caller's domainUrl, not from CommonApiConfigs, unlike most
        // methods here.
        String apiUrl = String.format("%s/user/myBalance", domainUrl);
        params.setURL(apiUrl);
        params.setMethod("GET");
        AccountBalanceResponse res = new AccountBalanceResponse();
        CloudDispatcher.getInstance().dispatch(params, res);
        return res;
    }

	@Deprecated
    public static CyberCardResponse getUserCyberCard(final String domainUrl) {
        // Same guard as getUserAccountBalance: no login user means a null return and no request.
        if (CommonGlobalData.getInstance().getLoginUser() == null)
            return null;
        CloudRequest params = new CloudRequest();
        params.setApiNumber("3.53");
        String apiUrl = String.format("%s/user/ccard", domainUrl);
        params.setURL(apiUrl);
        params.setMethod("GET");
        CyberCardResponse res = new CyberCardResponse();
        CloudDispatcher.getInstance().dispatch(params, res);
        return res;
    }

	public static UserProfileResponse getUserProfileByToken(final String userToken) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.63");
		// The token header is added only for a non-empty token. Otherwise the request carries no
		// explicit token header from this method.
		if(!TextUtils.isEmpty(userToken)){
			params.addRequestHeader(CloudConst.FOODY_USER_TOKEN, userToken);
		}
		String apiUrl = String.format("%s/user/userprofile", CommonApiConfigs.getApiUrl());
		params.setURL(apiUrl);
		params.setMethod("GET");
		UserProfileResponse res = new UserProfileResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}

	public static UserProfileResponse getCurrentUserProfile() {
        // Passing null means no token header is added, so the request differs only in that from
        // getUserProfileByToken.
        return getUserProfileByToken(null);
    }

	/**
	 * Unlike login, no encryption is done here. The caller supplies both forms, and
	 * isPassWordEncrypted picks whether EPassword or plain Password is sent.
	 */
	public static UserProfileResponse loginEncrypt3_62(final String email, final String password, final String encryptedPassWord, final boolean isPassWordEncrypted) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.62");
		params.setURL(String.format("%s/user/auth", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");
		params.addRequestParameter("Email", email);
		if (isPassWordEncrypted)
            params.addRequestParameter("EPassword", encryptedPassWord);
		else
            params.addRequestParameter("Password", password);
		UserProfileResponse res = new UserProfileResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}

	public static UserProfileResponse loginFacebookToken(final String typeToken,
															   final String token) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.64");
		params.setURL(String.format("%s/user/oauth/social", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");
		// Both values are sent unchanged, with no escaping, as Type and Token.
		params.addRequestParameter("Type", typeToken);
		params.addRequestParameter("Token",token);
		UserProfileResponse res = new UserProfileResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}

	public static UserProfileResponse cloneLoginUser(String userToken) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.67");
		// This checks only for null, not for empty, so an empty token still adds the header with
		// an empty value.
		if(userToken != null){
			params.addRequestHeader("X-Foody-User-Token", userToken);
		}
		params.setURL(String.format("%s/user/login/clone", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");
		UserProfileResponse res = new UserProfileResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}

	public static CloudResponse requestSendNewPasswordToEmail(String accountName) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.31");
		params.setURL(String.format("%s/user/forgetPass", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");
		// The account name is XML-escaped and sent under the Email key.
		params.addRequestParameter("Email", FUtils.encodeXmlSpecialCharacter(accountName));
		CloudResponse res = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	
	/**
	 * Notify server that current user was logout.
	 * */
	public static CloudResponse userLogout() {
		// Sends no parameters and adds no explicit token header; the URL and method alone form the
		// request.
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.5");
		params.setURL(String.format("%s/user/logout", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");
		CloudResponse res = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	
	/**
	 * The caller must pass an already encrypted value, because this method has no plain-password
	 * fallback.
	 */
	public static CloudResponse verifyPassword(String passwordEncrypt) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.70");
		params.setURL(String.format("%s/user/auth/pwd", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");
		params.addRequestParameter("EPassword", passwordEncrypt);
		CloudResponse res = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	public static CloudResponse deletePhone(String phoneId) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.71");
		// phoneId goes into the path unescaped; a null id becomes "null".
		params.setURL(String.format("%s/user/phone/%s/delete", CommonApiConfigs.getApiUrl(), phoneId));
		params.setMethod("POST");
		CloudResponse res = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	/**
	 * Same shape as deletePhone, differing only in the API number and the path suffix "primary".
	 */
	public static CloudResponse updatePhonePrimary(String phoneId) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.72");
		params.setURL(String.format("%s/user/phone/%s/primary", CommonApiConfigs.getApiUrl(), phoneId));
		params.setMethod("POST");
		CloudResponse res = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	public static PhoneVerifyResponse verifyPhoneNumber(String authCode) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.59");
		// The token header is taken from UserManager's login user when one exists. Otherwise the
		// request goes out without it.
		if(UserManager.getInstance().getLoginUser() != null){
			params.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		params.setURL(String.format("%s/user/profile/phone/verify", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");
		// The Type is fixed, and the caller's authCode is sent as the Token.
		params.addRequestParameter("Type", "AccountKit");
		params.addRequestParameter("Token",authCode);
		PhoneVerifyResponse res = new PhoneVerifyResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	/**
	 * Notify server to update user password
	 * */
	public static CloudResponse updateUserPassword(String oldPassword, String newPassword, LoginUser loginUser) {

		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.26");

		String encryptPass = newPassword;
		// isEncrypt is set true only after encryption returns, so a throw leaves it false and the
		// new password is sent in plain text.
		boolean isEncrypt;
		try {
			encryptPass = LoginUtils.encryptUserPassWord(newPassword);
			isEncrypt = true;
		} catch (Exception e) {
            isEncrypt = false;
        }

		params.setURL(String.format("%s/user/action", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");
		params.addRequestParameter("Action", "set_password");
		// The old password is added only when it is not exactly "". A null still goes on to
		// encryption.
		if (!"".equals(oldPassword)) {
			try {
				// If encrypting the old password throws, EOldPassword is silently left out and the
				// request is still sent.
				params.addRequestParameter("EOldPassword", LoginUtils.encryptUserPassWord(oldPassword));
			} catch (Exception ignored) {
			}
		}
		if (isEncrypt) {
            params.addRequestParameter("EPassword", encryptPass);
        } else {
            params.addRequestParameter("Password", newPassword);
        }

		// Email, DisplayName and Username are optional copies from loginUser, each escaped and
		// sent only when non-empty. A null loginUser sends none of them.
		if(loginUser != null){
			if(!TextUtils.isEmpty(loginUser.getEmail())){
				params.addRequestParameter("Email", FUtils.encodeXmlSpecialCharacter(loginUser.getEmail()));
			}
			if(!TextUtils.isEmpty(loginUser.getDisplayName())){
				params.addRequestParameter("DisplayName", FUtils.encodeXmlSpecialCharacter(loginUser.getDisplayName()));
			}
			if(!TextUtils.isEmpty(loginUser.getUserName())){
				params.addRequestParameter("Username", FUtils.encodeXmlSpecialCharacter(loginUser.getUserName()));
			}
		}
		CloudResponse res = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	public static CloudResponse setUserPassword(String newPassword,LoginUser loginUser, boolean canUpdateEmail) {
		// Without a user there is no token to send, so null is returned and no request is made.
		if(loginUser == null)
			return null;
		String encryptPass = newPassword;
		boolean isEncrypt;
		try {
			encryptPass = LoginUtils.encryptUserPassWord(newPassword);
			isEncrypt = true;
		} catch (Exception e) {
            isEncrypt = false;
        }

		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.68");
		// The header is always added from the given user's authorized token, not from UserManager.
		params.addRequestHeader(CloudConst.FOODY_USER_TOKEN,  loginUser.getAuthorizedToken());
		params.setURL(String.format("%s/user/profile/register", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");

		if (isEncrypt)
            params.addRequestParameter("EPassword", encryptPass);
		else
            params.addRequestParameter("Password", newPassword);

		if(loginUser != null){
			// Email is sent only when the caller allows it with canUpdateEmail and the user has
			// one. A user with an email but canUpdateEmail false sends no Email.
			if(!TextUtils.isEmpty(loginUser.getEmail()) && canUpdateEmail){
				params.addRequestParameter("Email", FUtils.encodeXmlSpecialCharacter(loginUser.getEmail()));
			}
			if(!TextUtils.isEmpty(loginUser.getDisplayName())){
				params.addRequestParameter("DisplayName", FUtils.encodeXmlSpecialCharacter(loginUser.getDisplayName()));
			}
			if(!TextUtils.isEmpty(loginUser.getUserName())){
				params.addRequestParameter("Username", FUtils.encodeXmlSpecialCharacter(loginUser.getUserName()));
			}
			// Gender is included here but not in updateUserPassword.
			if (!TextUtils.isEmpty(loginUser.getGender())) {
                params.addRequestParameter("Gender", FUtils.encodeXmlSpecialCharacter(loginUser.getGender()));
            }
		}
		// Attaches the current location the same way registration does, when one is known.
		if(CommonGlobalData.getInstance().getMyLocation() != null){
			params.add2AttributeRequestParameter("Position", "Lat", ""+CommonGlobalData.getInstance().getMyLocation().getLatitude(),
					"Long", ""+CommonGlobalData.getInstance().getMyLocation().getLongitude());
		}
		CloudResponse res = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}

	/**
	 * Notify server to update user information
	 * */
	public static CloudResponse updateUserInfo(final LoginUser _loginUser) {
		// _loginUser is read without a null check, so callers must pass a non-null user or a
		// NullPointerException is thrown.
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.6");
		params.setURL(String.format("%s/user/profile", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");

		// Every profile field is sent only when non-empty. An empty value leaves that field out of
		// the request rather than clearing it.
		if(!TextUtils.isEmpty(_loginUser.getFirstName())){
			params.addRequestParameter("FirstName", FUtils.encodeXmlSpecialCharacter(_loginUser.getFirstName()));
		}
		if(!TextUtils.isEmpty(_loginUser.getLastName())){
			params.addRequestParameter("LastName", FUtils.encodeXmlSpecialCharacter(_loginUser.getLastName()));
		}
		if(!TextUtils.isEmpty(_loginUser.getMaritalStatus())){
			params.addRequestParameter("MaritalStatus", FUtils.encodeXmlSpecialCharacter(_loginUser.getMaritalStatus()));
		}
		if(!TextUtils.isEmpty(_loginUser.getBirthDay())){
			params.addRequestParameter("Birthday", FUtils.encodeXmlSpecialCharacter(_loginUser.getBirthDay()));
		}
		if(!TextUtils.isEmpty(_loginUser.getGender())){
			params.addRequestParameter("Gender", FUtils.encodeXmlSpecialCharacter(_loginUser.getGender()));
		}
		if(!TextUtils.isEmpty(_loginUser.getIntro())){
			params.addRequestParameter("Description", FUtils.encodeXmlSpecialCharacter(_loginUser.getIntro()));
		}
		// Link is one parameter built from two parallel lists, names and values. For example, a
		// syndication setting of true gives Network=<network name> and Sync=on.
		if(_loginUser.getSocialLink() != null){
			List<String>names = new ArrayList<String>();
			names.add("Network");
			names.add("Sync");
			List<String>values = new ArrayList<String>();
			values.add(_loginUser.getSocialLink().getNetworkName());
			if( _loginUser.getSocialLink().isSyndicationSetting()){
				values.add("on");
			}else{
				values.add("off");
			}
			params.addRequestParameter("Link", names, values);
		}
		if(!TextUtils.isEmpty(_loginUser.getDisplayContact())){
			params.addRequestParameter("DisplayContact", FUtils.encodeXmlSpecialCharacter(_loginUser.getDisplayContact()));
		}

			// Email is sent whenever non-empty. There is no flag like setUserPassword's
			// canUpdateEmail.
			if (!TextUtils.isEmpty(_loginUser.getEmail())) {
                params.addRequestParameter("Email", FUtils.encodeXmlSpecialCharacter(_loginUser.getEmail()));
            }

		if (!TextUtils.isEmpty(_loginUser.getCity())) {
            params.addRequestParameter("City", FUtils.encodeXmlSpecialCharacter(_loginUser.getCity()));
        }
		if (!TextUtils.isEmpty(_loginUser.getDistrict())) {
            params.addRequestParameter("District", FUtils.encodeXmlSpecialCharacter(_loginUser.getDistrict()));
        }
		if (!TextUtils.isEmpty(_loginUser.getAddress())) {
            params.addRequestParameter("Address", FUtils.encodeXmlSpecialCharacter(_loginUser.getAddress()));
        }
		if(!TextUtils.isEmpty(_loginUser.getPhone())){
			params.addRequestParameter("Phone", FUtils.encodeXmlSpecialCharacter(_loginUser.getPhone()));
		}

		if(!TextUtils.isEmpty(_loginUser.getUserName())){
			params.addRequestParameter("Username", FUtils.encodeXmlSpecialCharacter(_loginUser.getUserName()));
		}
		
		CloudResponse res = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	/**
	 * userId is sent as a body parameter, not in the path.
	 */
	public static CloudResponse blockUnlockUser(String userId, boolean isBlock){
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.73");
		String api = String.format("%s/user/block", CommonApiConfigs.getApiUrl());
		params.setURL(api);
		params.addRequestParameter("UserId",userId);
		// The boolean maps to "block" or "unblock" in the Action parameter.
		params.addRequestParameter("Action", isBlock ? "block" : "unblock");

		params.setMethod("POST");
		CloudResponse res = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	public static CloudResponse updateUserOtherProfile(final LoginUser user) {
		// A null user returns null with no request sent.
		if(user == null) {
            return null;
        }
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.7");
		// The token comes from UserManager's current login user, not from the user argument.
		if(UserManager.getInstance().getLoginUser() != null){
			params.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		params.setURL(String.format("%s/user/profile/other", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");
		
		// parentParam and upperparamList are reused per group. A group's name is set only when at
		// least one of its fields is non-empty, and the later getParamName null check decides
		// whether the group is attached.
		CloudRequestParam parentParam  = new CloudRequestParam();
		List<CloudRequestParam> upperparamList = new ArrayList<>();
		//set Work or Education
		if(!TextUtils.isEmpty(user.getWordEdu_studyAt()) || !TextUtils.isEmpty(user.getWordEdu_career()) ||
				!TextUtils.isEmpty(user.getWordEdu_company())){
			// WorkEdu is named only inside this test. If all three fields are empty the name stays
			// null, and the group is not sent.
			parentParam.setParamName("WorkEdu");
			if( !TextUtils.isEmpty(user.getWordEdu_studyAt())){
				// Each child is added only for a non-empty value. With only a career set, WorkEdu
				// holds the single child Career.
				upperparamList.add(new CloudRequestParam("StudyAt", FUtils.encodeXmlSpecialCharacter(user.getWordEdu_studyAt())));
			}
			if( !TextUtils.isEmpty(user.getWordEdu_career())){
				upperparamList.add(new CloudRequestParam("Career", FUtils.encodeXmlSpecialCharacter(user.getWordEdu_career())));
			}
			if( !TextUtils.isEmpty(user.getWordEdu_company())){
				upperparamList.add(new CloudRequestParam("Company", FUtils.encodeXmlSpecialCharacter(user.getWordEdu_company())));
			}
			parentParam.setChildren(upperparamList);
		}
		//set hobby
		if(parentParam.getParamName() != null)
            params.addRequestParameter(parentParam);
		// A fresh param and list are needed so the Hobby group does not carry the WorkEdu name or
		// children.
		parentParam = new CloudRequestParam();
		upperparamList = new ArrayList<>();
		if( !TextUtils.isEmpty(user.getHobby_Firm()) || !TextUtils.isEmpty(user.getHobby_Sport()) ||
				!TextUtils.isEmpty(user.getHobby_Music()) || !TextUtils.isEmpty(user.getHobby_Comics()) ){
			parentParam.setParamName("Hobby");
			if( !TextUtils.isEmpty(user.getHobby_Firm())){
				// The value read by getHobby_Firm is sent under the key "Film".
				upperparamList.add(new CloudRequestParam( "Film", FUtils.encodeXmlSpecialCharacter(user.getHobby_Firm())));
			}
			if( !TextUtils.isEmpty(user.getHobby_Sport())){
				upperparamList.add(new CloudRequestParam( "Sport", FUtils.encodeXmlSpecialCharacter(user.getHobby_Sport())));
			}
			if( !TextUtils.isEmpty(user.getHobby_Music())){
				upperparamList.add(new CloudRequestParam( "Music", FUtils.encodeXmlSpecialCharacter(user.getHobby_Music())));
			}
			if( !TextUtils.isEmpty(user.getHobby_Comics())){
				upperparamList.add(new CloudRequestParam( "Comics", FUtils.encodeXmlSpecialCharacter(user.getHobby_Comics())));
			}
			parentParam.setChildren(upperparamList);
		}
		//set contact
		if(parentParam.getParamName() != null)
            params.addRequestParameter(parentParam);
		parentParam = new CloudRequestParam();
		upperparamList = new ArrayList<>();
		// A null or empty address list leaves the Contact name unset, so no Contact parameter is
		// attached.
		if(user.getAddresses() != null && !user.getAddresses().isEmpty()){
			for(Address address : user.getAddresses()){
				// Every address sets the same name and appends to the same list, so all addresses
				// become children of one Contact parameter.
				parentParam.setParamName("Contact");						

				// Eight children are added per address in a fixed order. Two addresses give 16
				// children: Id through ContactName for the first, then the same for the second.
				upperparamList.add(new CloudRequestParam( "Id", FUtils.encodeXmlSpecialCharacter(address.getId())));
				upperparamList.add(new CloudRequestParam( "Name", FUtils.encodeXmlSpecialCharacter(address.getTypeAddress())));
				upperparamList.add(new CloudRequestParam( "City", FUtils.encodeXmlSpecialCharacter(address.getCity())));
				upperparamList.add(new CloudRequestParam( "District", FUtils.encodeXmlSpecialCharacter(address.getDistrict())));
				upperparamList.add(new CloudRequestParam( "Address", FUtils.encodeXmlSpecialCharacter(address.getAddress())));
				upperparamList.add(new CloudRequestParam( "Phone", FUtils.encodeXmlSpecialCharacter(address.getPhone())));
				upperparamList.add(new CloudRequestParam( "Email", FUtils.encodeXmlSpecialCharacter(address.getEmail())));
				upperparamList.add(new CloudRequestParam( "ContactName", FUtils.encodeXmlSpecialCharacter(address.getContactName())));
				
				parentParam.setChildren(upperparamList);
			}
		}
		// Contact is attached only when the loop ran at least once.
		if(parentParam.getParamName() != null)
            params.addRequestParameter(parentParam);
		CloudResponse res = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}

	/**
	 * Same body as loginEncrypt3_62, sent to a different endpoint with API number 3.82.
	 */
	public static UserProfileResponse loginEncrypt3_82(final String email, final String password, final String encryptedPassWord, final boolean isPassWordEncrypted) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.82");
		params.setURL(String.format("%s/user/service/now/auth", CommonApiConfigs.getApiUrl()));
		params.setMethod("POST");
		params.addRequestParameter("Email", email);
		if (isPassWordEncrypted)
            params.addRequestParameter("EPassword", encryptedPassWord);
		else
            params.addRequestParameter("Password", password);
		UserProfileResponse res = new UserProfileResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	/**
	 * Same as getUserProfileByToken except for the API number and the path.
	 */
	public static UserProfileResponse getUserProfileByToken_83(final String userToken) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.83");
		if(!TextUtils.isEmpty(userToken)){
			params.addRequestHeader(CloudConst.FOODY_USER_TOKEN, userToken);
		}
		String apiUrl = String.format("%s/user/service/now/userProfile", CommonApiConfigs.getApiUrl());
		params.setURL(apiUrl);
		params.setMethod("GET");
		UserProfileResponse res = new UserProfileResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	public static ListLoginSessionResponse getListLoginSession(final String nextItemId) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.51");
		if(UserManager.getInstance().getLoginUser() != null){
			params.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		// The page size is fixed at 15. nextItemId is put into the query string unescaped, so a
		// null becomes the text "null".
		params.setURL(String.format("%s/user/session?requestCount=%d&nextItemId=%s", CommonApiConfigs.getApiUrl(), 15, nextItemId));
		params.setMethod("GET");
		ListLoginSessionResponse res = new ListLoginSessionResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	public static CloudResponse deleteLoginSession(final String sessionId) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.52");
		if(UserManager.getInstance().getLoginUser() != null){
			params.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		params.setURL(String.format("%s/user/session/%s/invalidate", CommonApiConfigs.getApiUrl(), sessionId));
		// The invalidation is sent with GET, unlike clearAllSessions, which uses POST.
		params.setMethod("GET");
		// A ListLoginSessionResponse is used, and it is returned through the CloudResponse return
		// type.
		ListLoginSessionResponse res = new ListLoginSessionResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
	public static CloudResponse clearAllSessions(boolean isExcludeMe) {
		CloudRequest params = new CloudRequest();
		params.setApiNumber("3.61");
		params.setURL(String.format("%s/user/session/invalidate", CommonApiConfigs.getApiUrl()));
		// The header is added after setURL here, unlike the other methods. The order does not
		// change the request, since both are set before dispatch.
		if(UserManager.getInstance().getLoginUser() != null){
			params.addRequestHeader("X-Foody-User-Token", UserManager.getInstance().getLoginUser().getAuthorizedToken());
		}
		params.setMethod("POST");
		// ExcludeMe is sent as an empty parameter only when true. When it is false the parameter
		// is left out entirely.
		if(isExcludeMe) {
            params.addEmptyRequestParameter("ExcludeMe");
        }
		CloudResponse res = new CloudResponse();
		CloudDispatcher.getInstance().dispatch(params, res);
		return res;
	}
}
