// The example page in headless Chromium, as a person sees it: the bar shows its groups with the
// first one open, and a click on another group's button opens that group and closes the first.
// Usage: node click.cjs URL, with playwright-core on NODE_PATH and Debian's chromium installed.
const { chromium } = require('playwright-core');

function check(what, actual, expected)
{
	if (JSON.stringify(actual) !== JSON.stringify(expected))
		throw new Error(what + ': expected ' + JSON.stringify(expected) + ', got ' + JSON.stringify(actual));
}

(async () =>
{
	const browser = await chromium.launch({ executablePath: '/usr/bin/chromium', args: ['--no-sandbox', '--disable-gpu', '--disable-quic', '--no-first-run', '--disable-background-networking', '--disable-component-update', '--disable-sync'] });
	try
	{
		const page = await browser.newPage();
		const errors = [];
		page.on('pageerror', error => errors.push(error.message));
		await page.goto(process.argv[2]);
		const openGroups = () => page.evaluate(() => Array.from(document.querySelectorAll('[id^=cspbGrp]'), area => getComputedStyle(area).display !== 'none'));
		check('bar shown', await page.isVisible('#cspb'), true);
		check('loading text hidden', await page.isVisible('#cspbLoad'), false);
		check('captions', await page.$$eval('[id^=cspbCap]', spans => spans.map(span => span.textContent)).then(captions => captions.slice(0, 3)), ['Mail', 'Calendar', 'Contacts']);
		check('open before the click', await openGroups(), [true, false, false, false]);
		await page.click('#cspbBtn2');
		await page.waitForTimeout(500);
		check('open after the click', await openGroups(), [false, false, true, false]);
		check('button classes', await page.$$eval('[id^=cspbBtn]', buttons => buttons.map(button => button.className)), ['cspbBtnCell', 'cspbBtnCell', 'cspbBtnCellSlt', 'cspbBtnCell']);
		check('script errors', errors, []);
		console.log('example: 1 passed, 0 failed');
	}
	catch (error)
	{
		console.log(error.message);
		console.log('example: 0 passed, 1 failed');
		process.exitCode = 1;
	}
	finally
	{
		await browser.close();
	}
})();
