package com.welvaRen;

import static org.junit.Assert.assertEquals;

import com.jaltalio.AJAdapter.MTAppleJuice;
import com.welvaRen.api.AJHonorService;
import com.welvaRen.api.AJRankService;
import com.welvaRen.api.IHonorServiceCallBack;
import com.welvaRen.api.IRankServiceCallBack;
import com.welvaRen.test.Start;
import com.welvaRen.ui.AJHonorActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private MTAppleJuice mt = MTAppleJuice.GetInstance();
	private AJTestKit.Delegate calls = new AJTestKit.Delegate();
	private Start start;

	@Before
	public void setUp() throws Exception {
		AJTestKit.Init();
		start = Robolectric.buildActivity(Start.class).setup().get();
		Class.forName(Cocos2dxActivity.class.getName());
		mt.Initialize(start, new Cocos2dxGLSurfaceView(start));
		AJTestKit.Login();
	}

	/** Job 4: the game reports honors and scores through MTAppleJuice; the honor wall shows them. */
	@Test
	public void honorsAndScores() throws Exception {
		Object delegate = calls.As(IHonorServiceCallBack.class, IRankServiceCallBack.class);
		AJHonorService.SetDelegate((IHonorServiceCallBack) delegate);
		AJRankService.SetDelegate((IRankServiceCallBack) delegate);
		mt.UpdateHonor(10001, new long[] { 2 });
		mt.UpdateHonor(10001, new long[] { 2, 9 });
		mt.UpdateRank(10001, 2, 30);
		mt.UpdateRank(10001, 7, 30);
		AJTestKit.Until(() -> calls.names.size() == 4);
		assertEquals("[ReportHonorSuccess, ReportHonorFailed, ReportScoreSuccess, ReportScoreFailed]", calls.names.toString());
		assertEquals("{order=1}", calls.args.get("ReportScoreSuccess").toString());

		mt.LaunchHonorView(10001);
		AJHonorActivity honor = AJTestKit.Open(AJHonorActivity.class);
		AJTestKit.Until(() -> AJTestKit.Texts(honor).equals("荣誉\n★ 初出茅庐\n★ 地主克星\n☆ 春天来了\n\n"));
	}
}
