/*
 * Base of the login-server commands. A subclass constructor fills listenerParameters and
 * extraParams, and the caller may set the language and the two addresses. execute then builds a
 * flat parameter map and posts it through the subclass's LoginDao, storing the body, or null, in
 * the inherited response field. Values changed after execute are not sent, and extraParams is
 * applied last, so its keys override fields of the same name.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.dao.LoginDao;

import java.util.HashMap;
import java.util.Map;

/**
 * A login-server command: it sends the filled fields of listenerParameters, with the game code,
 * the language and its own extra fields, through its LoginDao, and keeps the answer as its response.
 */
public class EfunBaseCmd extends EfunCommand {

    private static final long serialVersionUID = 1L;

    protected final LoginParameters listenerParameters = new LoginParameters();
    /**
     * Fields that LoginParameters has no place for.
     */
    protected final HashMap<String, String> extraParams = new HashMap<String, String>();
    private final LoginDao dao;
    private String language;
    /**
     * Both addresses start as null; with neither set, LoginDao skips every base and response stays
     * null.
     */
    private String preferredUrl;
    private String sparedUrl;

    public EfunBaseCmd(Context context, LoginDao dao) {
        this.dao = dao;
        // Set in the constructor so every command sends the configured game code; a subclass that
        // puts gameCode again, as CheckThridHasBindAccount does, replaces it.
        extraParams.put("gameCode", EfunResConfiguration.getGameCode(context));
    }

    @Override
    public void execute() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        LoginParameters p = listenerParameters;
        // userId is a long with no unset state, so 0 or below counts as absent.
        if (p.getUserId() > 0) {
            params.put("userId", "" + p.getUserId());
        }
        // Pairs of request name and value; language is taken from this command, not from
        // listenerParameters.
        String[][] fields = {{"userName", p.getUserName()}, {"password", p.getPassword()}, {"email", p.getEmail()},
                {"thirdPlateId", p.getThirdPlateId()}, {"thirdPlate", p.getThirdPlate()}, {"platForm", p.getPlatForm()},
                {"loginType", p.getLoginType()}, {"advertisersName", p.getAdvertisersName()}, {"partner", p.getPartner()},
                {"phoneNumber", p.getPhoneNumber()}, {"code", p.getCode()}, {"language", language}};
        for (String[] field : fields) {
            // Null and "" values are skipped, e.g. an email login with no phone or code sends
            // userName and password but no phoneNumber or code keys.
            if (!TextUtils.isEmpty(field[1])) {
                params.put(field[0], field[1]);
            }
        }
        // Unfiltered and applied last: an extra key wins over a field of the same name, and empty
        // extras are still sent.
        params.putAll(extraParams);
        response = dao.post(preferredUrl, sparedUrl, params);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }
}
