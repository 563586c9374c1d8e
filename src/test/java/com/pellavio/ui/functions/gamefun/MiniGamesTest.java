package com.pellavio.ui.functions.gamefun;

import static org.junit.Assert.assertEquals;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Game;
import com.pellavio.host.LoggedInUserTest;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The home's Games section lists the country's mini games of the other metadata (ListGameFragment
 * reads them from there), each opening its page.
 */
@Config(shadows = ShadowXmlParse.class)
public class MiniGamesTest extends LoggedInUserTest {

    @Test
    public void theOtherMetadataGivesTheCountrysGamesAndTheirPages() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><countries><item Id=\"2\" CountryCode=\"ID\"><MiniGames>"
                + "<Game><Name>Lucky satay wheel</Name><URI>https://games.pellavio.example/lucky-wheel</URI></Game>"
                + "<Game><Name>Guess the dish</Name><URI>https://games.pellavio.example/guess-the-dish</URI></Game>"
                + "</MiniGames></item></countries></response>"));

        Country indonesia = CloudService.getSecondaryFoodyMetadataResponse("id").getSecondaryFoodyMetadata().getCountryById("2");

        List<Game> games = indonesia.getListGames();
        assertEquals(2, games.size());
        assertEquals("Lucky satay wheel", games.get(0).name);
        assertEquals("https://games.pellavio.example/guess-the-dish", games.get(1).link);
    }

    @Test
    public void aGamesPictureIsTheFirstImageWideEnough() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><countries><item Id=\"2\" CountryCode=\"ID\"><MiniGames>"
                + "<Game><Name>Lucky satay wheel</Name><Photo id=\"7\"><img width=\"1080\" height=\"540\">https://img.pellavio.example/wheel-1080.png</img>"
                + "<img width=\"320\" height=\"160\">https://img.pellavio.example/wheel-320.png</img></Photo></Game>"
                + "</MiniGames></item></countries></response>"));

        Game game = CloudService.getSecondaryFoodyMetadataResponse("id").getSecondaryFoodyMetadata().getCountryById("2").getListGames().get(0);

        assertEquals("https://img.pellavio.example/wheel-1080.png", game.photo.getBestResourceURLForSize(640));
    }
}
